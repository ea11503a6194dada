package io.obdavia.secure_pairing

import io.obdavia.Authorization
import io.obdavia.AuthorizationRegion

class DefineRemoteChannelContinuation(
    private val auth: Authorization,
    private val model: SecurePairingViewModel,
) : () -> Unit {

    /**
     * Only regional authorizations define a channel, blocking until done; failures propagate to
     * the caller.
     */
    override fun invoke() {
        val authorizationRegion = AuthorizationRegion.factory.create(auth)
        if (authorizationRegion is AuthorizationRegion.RegionalAuthorization) {
            model.channelRepository.define(auth, false).get()
        }
    }
}
