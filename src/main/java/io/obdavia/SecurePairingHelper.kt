package io.obdavia

import io.obdavia.secure_pairing.DefineRemoteChannelContinuation
import io.obdavia.secure_pairing.RegisterSseDeviceContinuation
import io.obdavia.secure_pairing.RemoteAccessPaywallCheckContinuation
import io.obdavia.secure_pairing.SecurePairingViewModel

/**
 * The steps that follow a secure pairing, in order: the remote channel is defined, the device is
 * registered on SSE, then the remote access payment state is checked.
 */
class SecurePairingHelper {

    fun afterPairing(auth: Authorization, model: SecurePairingViewModel) {
        DefineRemoteChannelContinuation(auth, model).invoke()
        RegisterSseDeviceContinuation(auth, model).invoke()
        RemoteAccessPaywallCheckContinuation(auth, model).invoke()
    }
}
