/*
 * Defines a channel for the authorization through the model's channel repository, but only when
 * the factory classifies it as regional; it then calls get() on the result.
 */
package io.obdavia.secure_pairing

import io.obdavia.Authorization
import io.obdavia.Authorization2

class DefineRemoteChannelContinuation(
    private val auth: Authorization,
    private val model: SecurePairingViewModel,
) : () -> Unit {

    override fun invoke() {
        val authorizationRegion = Authorization2.factory.create(auth)
        if (authorizationRegion is Authorization2.RegionalAuthorization) {
            model.channelRepository.define(auth, false).get()
        }
    }
}
