/*
 * Runs a fallback attestation flow: it fetches a challenge, obtains an attestation certificate
 * chain for that challenge, then sends the chain with a freshly generated CSR for verification and
 * passes back the parsed certificate. checkIntegrity performs the first two steps on an IO
 * coroutine and then calls verifyAttestationCertificateChain. That method launches a second
 * coroutine for the network call. Every failure path logs an error and calls onError, while
 * success calls onCertificateReceived. Callbacks can therefore run on an IO worker thread rather
 * than the caller's thread.
 */
package io.obdavia

import io.obdavia.integrity.ClientAuthenticityError
import io.obdavia.integrity.FallbackIntegrityCheckAttemptError
import io.obdavia.integrity.FallbackIntegrityCheckAttestationCertError
import io.obdavia.integrity.FallbackIntegrityCheckResultError
import io.obdavia.integrity.FallbackIntegrityCheckSuccess
import io.obdavia.sdk.attestation.infrastructure.ClientException
import io.obdavia.sdk.attestation.models.GoogleKeyVerifyRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger
import org.json.JSONObject

class FallbackIntegrityChecker(
    basePath: String,
    val onCertificateReceived: (String) -> Unit,
    val onError: () -> Unit
) {

    val logger: Logger = TaggedLogger.getLogger(FallbackIntegrityChecker::class.java, "ui")

    private var verifyApi = AttestationApi(basePath)
    private var attestationApi = AttestationApi2(basePath)

    fun checkIntegrity() {
        // Each call launches on a new scope that nothing here keeps or cancels, so repeated calls
        // run independent flows.
        CoroutineScope(Dispatchers.IO).launch {
            val challengeResponse = try {
                attestationApi.getChallenge()
            } catch (e: Exception) {
                val integrityCheckFailure = ClientAuthenticityError(e)
                logger.error("Failed to get challenge from attestation api", integrityCheckFailure)
                onError.invoke()
                return@launch
            }

            if (challengeResponse == null) {
                val integrityCheckFailure = ClientAuthenticityError(message = "Challenge response from attestation api was null")
                logger.error("Did not receive a challenge from attestation api - ending here", integrityCheckFailure)
                onError.invoke()
                return@launch
            }

            val attestationCertificateChain = try {
                SslState.getAttestationCertChain(challengeResponse.challenge ?: "")
            } catch (e: Exception) {
                val integrityCheckFailure = FallbackIntegrityCheckAttestationCertError(e.message)
                logger.error("failed to get attestation cert chain", integrityCheckFailure)
                null
            }

            if (attestationCertificateChain == null) {
                onError()
                return@launch
            }

            verifyAttestationCertificateChain(attestationCertificateChain)
        }
    }

    /**
     * Also callable directly with a chain. CSR generation and its failure callback happen on the
     * caller's thread, and only the verify request moves to IO.
     */
    fun verifyAttestationCertificateChain(attestationCertificateChain: List<String>) {
        val csr = SslState.generateCsr()

        if (csr == null) {
            val integrityCheckFailure = ClientAuthenticityError(message = "Failed to create CSR")
            logger.error("Certificate Signing Request generation failed", integrityCheckFailure)
            onError.invoke()
            return
        }

        // Chain entries are concatenated with no separator between them.
        val attestationChain = attestationCertificateChain.joinToString("")

        val verifyRequest = GoogleKeyVerifyRequest(localCert = attestationChain, csr = csr)

        CoroutineScope(Dispatchers.IO).launch {
            try {
                val response = verifyApi.verifyGoogleKey(verifyRequest)

                logger.info("Successfully performed fallback attestation", FallbackIntegrityCheckSuccess())

                // If the response has no certificate, onError is invoked.
                response.certificate?.let {
                    val certificate = SslState.parseCertificate(it)
                    onCertificateReceived.invoke(certificate)
                } ?: onError.invoke()
            } catch (e: Exception) {
                if (e is ClientException) {
                    val errorResponse = e.response as ClientError<*>
                    // A body that is not JSON yields null here, so errorCode becomes 0 and
                    // errorMessage becomes empty. The log then reads "error: 0 - , " followed by
                    // the exception message.
                    val errorJson = runCatching { JSONObject(errorResponse.body.toString()) }.getOrNull()
                    // optInt returns 0 and optString returns empty when the key is absent.
                    val errorCode = errorJson?.optInt("errorCode") ?: 0
                    val errorMessage = errorJson?.optString("errorMessage") ?: ""
                    val integrityCheckFailure = FallbackIntegrityCheckResultError("error: $errorCode - $errorMessage, ${e.message}")
                    logger.error("Fallback attestation cert verify error, errorCode=$errorCode, errorMessage=$errorMessage, ${e.message}", integrityCheckFailure)
                    onError.invoke()
                } else {
                    logger.error("Failed to verify key attestation cert", FallbackIntegrityCheckAttemptError(e.message))
                    onError.invoke()
                }
            }
        }
    }
}
