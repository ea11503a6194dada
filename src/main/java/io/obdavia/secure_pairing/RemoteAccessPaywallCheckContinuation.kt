/*
 * For authorizations the factory classifies as EU regional, fetches the remote access payment
 * state from the repository, waits for it, and logs its state at info level.
 */
package io.obdavia.secure_pairing

import io.obdavia.Authorization
import io.obdavia.Authorization2

/**
 * Logs the remote access payment state; a failure is only logged.
 */
class RemoteAccessPaywallCheckContinuation(
    private val auth: Authorization,
    private val model: SecurePairingViewModel,
) : () -> Unit {

    override fun invoke() {
        val regionalAuthorization = Authorization2.factory.create(auth)
        // Any other classification, including other regional kinds, skips the check and makes no
        // repository call.
        if (regionalAuthorization !is Authorization2.RegionalAuthorizationEu) {
            return
        }

        // A failed fetch is caught here and only logged, so it does not reach the caller of
        // invoke.
        try {
            val paymentState = model.repository.getPaymentState(auth, null).blockingGet()
            model.firmwareVersion.info(
                "received rma payment state with status: ${paymentState.state}",
            )
        } catch (exc: Exception) {
            model.firmwareVersion.error("Error while checking rma payment state")
        }
    }
}
