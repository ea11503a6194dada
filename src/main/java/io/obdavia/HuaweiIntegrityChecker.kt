/*
 * Obtains a client certificate through Huawei SafetyDetect attestation. It fetches a challenge
 * from the attestation server and asks SafetyDetect sysIntegrity for a signed result bound to that
 * challenge. It then posts that result, the challenge id and a freshly generated CSR to the
 * certificate endpoint. The work runs in Dispatchers.Default coroutines and Huawei task listeners,
 * and the outcome reaches the caller only through the two constructor callbacks. Server errors
 * whose code is listed in FallbackErrorCodes hand over to FallbackIntegrityChecker, which gets the
 * same callbacks.
 */
package io.obdavia

import android.content.Context
import com.huawei.hms.common.ApiException
import com.huawei.hms.support.api.entity.safetydetect.SysIntegrityRequest
import com.huawei.hms.support.api.safetydetect.SafetyDetect
import com.huawei.hms.support.api.safetydetect.SafetyDetectStatusCodes
import io.obdavia.integrity.ClientAuthenticityError
import io.obdavia.integrity.HuaweiIntegrityChallengeRequestError
import io.obdavia.integrity.HuaweiIntegrityVerifyAttemptError
import io.obdavia.integrity.HuaweiIntegrityVerifyResultError
import io.obdavia.integrity.HuaweiSysIntegrityRequestError
import io.obdavia.sdk.attestation.infrastructure.ClientException
import io.obdavia.sdk.attestation.models.HuaweiVerifyRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger
import org.json.JSONObject

internal class HuaweiIntegrityChecker(
    private val basePath: String,
    val onCertificateReceived: (String) -> Unit,
    val onError: () -> Unit,
) {
    val logger: Logger = TaggedLogger.getLogger(HuaweiIntegrityChecker::class.java, "ui")
    /**
     * Both clients use the same basePath: the challenge comes from AttestationApi2 and the
     * verification goes to HuaweiAttestationApi.
     */
    private val certificateClient: HuaweiAttestationApi = HuaweiAttestationApi(basePath)
    private val attestationClient: AttestationApi2 = AttestationApi2(basePath)

    /**
     * Returns at once; the result arrives later through onCertificateReceived or onError. The
     * context is used only to obtain the SafetyDetect client.
     */
    fun checkIntegrity(context: Context) {
        CoroutineScope(Dispatchers.Default).launch {
            val challenge = try {
                attestationClient.getChallenge()
            } catch (exception: Exception) {
                val error = HuaweiIntegrityChallengeRequestError(exception.message)
                logger.error("Failed to get challenge from huawei api", error)
                onError()
                // Ends the coroutine so that no SafetyDetect request is made after the error has
                // been reported.
                return@launch
            }
            if (challenge == null) {
                logger.error("Did not receive a nonce from huawei api - ending here")
                onError()
                return@launch
            }
            // A challenge object whose text is null is not rejected; it continues with an empty
            // string as the nonce source.
            val nonceString = challenge.challenge ?: ""
            val sysIntRequest = SysIntegrityRequest()
            sysIntRequest.appId = "YOUR_HUAWEI_APP_ID"
            // The nonce is the UTF-8 bytes of the challenge text passed through Base64Util.encode,
            // which ties the signed result to this server challenge.
            sysIntRequest.nonce = Base64Util.encode(nonceString.toByteArray(Charsets.UTF_8))
            sysIntRequest.alg = "PS256"
            val sysIntegrityTask = SafetyDetect.getClient(context).sysIntegrity(sysIntRequest)
            // The CSR is generated only after the device check succeeds, so a failed check never
            // creates one.
            sysIntegrityTask.addOnSuccessListener {
                val csr = SslState.generateCsr()
                // A CSR that cannot be built is reported as an error without contacting the
                // server.
                if (csr == null) {
                    val error = ClientAuthenticityError(message = "Failed to create CSR")
                    logger.error("Certificate Signing Request generation failed", error)
                    onError()
                } else {
                    val jwsString = it.result
                    val challengeId = challenge.id ?: ""
                    val verifyRequest = HuaweiVerifyRequest(
                        jwsString = jwsString,
                        challengeId = challengeId,
                        csr = csr
                    )
                    // The verify call runs in its own Default coroutine instead of inside the
                    // listener.
                    CoroutineScope(Dispatchers.Default).launch {
                        try {
                            val response = certificateClient.verifyCertificate(verifyRequest)
                            logger.debug("Received HuaweiVerify success result")
                            val certificate = response.certificate
                            if (certificate != null) {
                                val certificateContent = SslState.parseCertificate(certificate)
                                onCertificateReceived(certificateContent)
                            } else {
                                logger.error("Huawei verify response carried no certificate")
                                onError()
                            }
                        } catch (exception: Exception) {
                            // A ClientException carries the server's error body, which is read as
                            // JSON to decide between fallback and failure.
                            if (exception is ClientException) {
                                val response = exception.response as ClientError<*>
                                // An unparseable body gives null here, so the code becomes 0 and
                                // the message empty; optInt also yields 0 when the key is absent.
                                val errorJson = runCatching { JSONObject(response.body.toString()) }.getOrNull()
                                val errorCode = errorJson?.optInt("errorCode") ?: 0
                                val errorMessage = errorJson?.optString("errorMessage") ?: ""
                                logger.error("Huawei verify error, errorCode=$errorCode, errorMessage=$errorMessage", HuaweiIntegrityVerifyResultError("error: $errorCode - $errorMessage"))
                                // For example, a body with an errorCode listed in
                                // FallbackErrorCodes starts fallback attestation, and its outcome
                                // reaches the same callbacks; any other code, including 0, ends in
                                // onError.
                                if (FallbackErrorCodes.codes().contains(errorCode)) {
                                    logger.debug("error $errorCode eligible for fallback, performing fallback attestation")
                                    runFallbackAttestation()
                                } else {
                                    onError()
                                }
                            } else {
                                // Failures other than ClientException never trigger fallback.
                                val error = HuaweiIntegrityVerifyAttemptError(exception.message)
                                logger.error("Failed to verify huawei integrity result", error)
                                onError()
                            }
                        }
                    }
                }
            }
            sysIntegrityTask.addOnFailureListener {
                // For ApiException the readable SafetyDetect status name is prefixed, but only in
                // the log text.
                val message = if (it is ApiException) {
                    "${SafetyDetectStatusCodes.getStatusCodeString(it.statusCode)}: ${it.message}"
                } else {
                    it.message
                }
                val error = HuaweiSysIntegrityRequestError(message = it.message)
                logger.error("Failed at sysintegrity check - ending here: $message", error)
                onError()
            }
        }
    }

    /**
     * Builds the fallback checker with this checker's basePath and callbacks, so the caller needs
     * no separate handling.
     */
    private fun runFallbackAttestation() {
        val checker = FallbackIntegrityChecker(basePath, onCertificateReceived, onError)
        checker.checkIntegrity()
    }
}
