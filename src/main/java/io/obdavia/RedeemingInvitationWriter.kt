/*
 * Handles operation results for invitation redemption along two paths. A result with internal
 * error code 50 disconnects the device and retries the invite in the background with the stored
 * authorization. A successful GeminiRedeemInvitationResult stores the returned shared key in that
 * authorization and resends the initial operation kept in its operation data. Both paths look up
 * the authorization by nukiId, call keyturnerService, and log their outcome on the main
 * dispatcher.
 */
package io.obdavia

import io.obdavia.core.communication.operation.keyturner.aid.GeminiRedeemInvitationResult
import io.obdavia.core.communication.result.Result
import kotlinx.coroutines.launch
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class RedeemingInvitationWriter(
    actions: EntryStore,
    val keyturnerService: io.obdavia.KeyturnerService
) : io.obdavia.BaseWriter(actions), io.obdavia.ResultHandler {
    val logger: Logger = TaggedLogger.getLogger(
        io.obdavia.RedeemingInvitationWriter::class.java,
        "ui"
    )

    /**
     * The two checks are independent, not else-if, so a result meeting both conditions runs both
     * branches.
     */
    override fun handleResult(result: Result) {
        // 50: the invitation has not been redeemed on the device yet
        if(result.internalErrorCode == 50) {
            logger.warn("received not redeemed error, redeeming invitation on device now")
            // The disconnect finishes synchronously before the retry is launched.
            keyturnerService.disconnectDevice(result.nukiId)
            // A fresh CoroutineScope is created on each call, and nothing here keeps or cancels
            // it, so the launched work outlives this handler.
            val scope = kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.IO)
            scope.launch {
                try {
                    val authorization = io.obdavia.AuthorizationStore.getById(result.nukiId)
                    val operationData = result.operationData
                    // blockingAwait holds the IO thread until the retry completes; if the retry
                    // fails it throws, and control goes to the catch.
                    keyturnerService.retryGeminiInvite(authorization, operationData).blockingAwait()
                    kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) {
                        logger.debug("Redeem on device completed successfully")
                    }
                } catch (e: Exception) {
                    kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) {
                        logger.error("Failed to redeem on device", e)
                    }
                }
            }
        }
        if (result is GeminiRedeemInvitationResult) {
            // Error results of this type are ignored.
            if (!result.isError) {
                logger.info("successfully redeemed invitation, saving new shared key ")

                val sharedKey = result.payload
                val authorization = io.obdavia.AuthorizationStore.getById(result.nukiId)
                // The new key is saved before the initial operation is resent, so a failed resend
                // still leaves the key persisted.
                authorization.keyData = sharedKey
                updateAuthorization(authorization)

                // This cast throws ClassCastException if the operation data is of any other type.
                val operationData = result.operationData as GeminiRedeemInvitationOperationData
                logger.info("retrying initial operation $operationData")
                val initialOperation = operationData.initialOperation
                // Without an initial operation nothing is resent, but the key stays saved.
                if(initialOperation != null) {
                    val scope = kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.IO)
                    scope.launch {
                        try {
                            // Only a SecureCommand gets the shared key in its payload; any other
                            // operation is resent unchanged.
                            val payload = (initialOperation as? io.obdavia.SecureCommand)
                            if(payload != null) payload.payload = sharedKey
                            // The resend goes through redeemGeminiInvite and blocks until done; a
                            // failure is only logged.
                            keyturnerService.redeemGeminiInvite(initialOperation).blockingAwait()
                            kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) {
                                logger.debug("Resending failed operation completed successfully")
                            }
                        } catch (e: Exception) {
                            kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) {
                                logger.error("Failed to resend operation", e)
                            }
                        }
                    }
                }
            }
        }
    }
}
