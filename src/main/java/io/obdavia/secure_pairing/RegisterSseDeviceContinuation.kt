/*
 * Registers the device for server-sent events only when the authorization's connection state is a
 * WebSocketPreference, and waits for the repository call to finish.
 */
package io.obdavia.secure_pairing

import io.obdavia.Authorization
import io.obdavia.ConnectionState

class RegisterSseDeviceContinuation(
    private val auth: Authorization,
    private val model: SecurePairingViewModel,
) : () -> Unit {

    override fun invoke() {
        if (auth.connectionState is ConnectionState.WebSocketPreference) {
            // blocks until the registration finished and yields its error, if any
            val error = model.repository.registerDevice(auth).blockingGet()
            // A registration error is logged but not rethrown.
            if (error != null) {
                model.firmwareVersion.error("error while trying to register device on sse: ${error.message}")
            }
        }
    }
}
