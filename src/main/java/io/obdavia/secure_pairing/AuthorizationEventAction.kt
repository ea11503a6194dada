/*
 * Zero-argument callback that forwards each invocation to the view model's authorizationEvent.
 */
package io.obdavia.secure_pairing

class AuthorizationEventAction(
    private val model: SecurePairingViewModel,
) : () -> Unit {
    override fun invoke() {
        model.authorizationEvent()
    }
}
