/*
 * Runs app integrity verification and renews the client certificate, keeping the resulting
 * certificate in SslState. checkIntegrity passes IntegrityVerifier the backend host from a string
 * resource and the isHms flag, then turns the verifier's two callbacks into a single Boolean.
 * checkIntegrityAwait suspends on that callback. renewCertificate runs in the background, sending
 * the stored certificate with a freshly generated CSR to the attestation API, then saves or
 * deletes the certificate depending on the reply.
 */
package io.obdavia

import android.content.Context
import io.obdavia.sdk.attestation.infrastructure.ClientException
import io.obdavia.sdk.attestation.models.CertRefreshRequest
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger
import org.json.JSONObject
import org.xms.g.utils.GlobalEnvSetting

object IntegrityChecker {
    val logger: Logger = TaggedLogger.getLogger(IntegrityVerifier::class.java, "ui")

    /**
     * Check the app integrity. Callback is called with either
     * 'true' or 'false' depending on validation success.
     * @param onIntegrityCheckResult called with the result, true = valid, false = invalid
     */
    fun checkIntegrity(context: Context, onIntegrityCheckResult: (Boolean) -> Unit) {
        logger.debug("Starting app integrity check")
        val backendHost = AppContext.context().getString(R.string.integration_backend_host)

        IntegrityVerifier().verify(
            GlobalEnvSetting.isHms(),
            context,
            backendHost,
            { certificate ->
                logger.debug("integrity check successful, storing certificate")
                // The certificate is stored before the callback fires, so a caller reacting to
                // true can already read it from SslState.
                SslState.save(certificate)
                onIntegrityCheckResult(true)
            },
            {
                onIntegrityCheckResult(false)
            }
        )
    }

    suspend fun checkIntegrityAwait(context: Context) =
        suspendCancellableCoroutine { continuation: CancellableContinuation<Boolean> ->
            checkIntegrity(context) { result ->
                if (continuation.isActive) {
                    continuation.resume(result)
                }
            }
        }

    /**
     * Renews the client certificate
     * @param onSuccess called when the certificate was successfully renewed
     * @param onError called when there was an error renewing the certificate
     */
    fun renewCertificate(onSuccess: (() -> Unit)? = null, onError: ((String) -> Unit)? = null) {
        logger.debug("renewing certificate")
        val backendHost = AppContext.context().getString(R.string.integration_backend_host)
        val attestationApi = AttestationApi(backendHost)

        // Launched in a new scope on the IO dispatcher, so the method returns at once and both
        // callbacks run on a background thread. When there is no stored certificate, the CSR fails
        // or the new certificate is null, neither callback is called.
        CoroutineScope(Dispatchers.IO).launch {
            val currentCertificate = SslState.certificate()
            if (currentCertificate != null) {
                val csr = SslState.generateCsr()
                if (csr == null) {
                    logger.error("Certificate Signing Request generation failed")
                    return@launch
                }
                val certRefreshRequest = CertRefreshRequest(currentCertificate, csr)
                try {
                    val newCertificate = attestationApi.refreshCertificate(certRefreshRequest).certificate
                    if (newCertificate != null) {
                        logger.info("certificate was successfully renewed")
                        SslState.save(SslState.parseCertificate(newCertificate))
                        onSuccess?.invoke()
                    }
                } catch (e: ClientException) {
                    try {
                        // Any failure to read the error body falls to the inner catch and is
                        // reported as "failed to renew", whether it comes from the cast, the JSON
                        // parse or a missing errorCode.
                        val response = e.response as ClientError<*>
                        val error = JSONObject(response.body.toString())
                        val errorCode = error.getInt("errorCode")

                        // Only errorCode 10 is acted on; any other code is not logged and reaches
                        // no callback.
                        when (errorCode) {
                            10 -> {
                                val message = "Renewing attestation certificate failed because current certificate is invalid, going to delete current certificate."
                                logger.error(message, e)
                                SslState.deleteCertificate(oldAlias = false)
                                onError?.invoke(message)
                            }
                        }
                    } catch (e: Exception) {
                        logger.error("failed to renew")
                        onError?.invoke("failed to renew")
                    }
                } catch (e: Exception) {
                    val message = "error while trying to renew certificate ${e.message}"
                    logger.error(message)
                    onError?.invoke(message)
                }
            }
        }
    }
}
