/*
 * Zero-argument callback that forwards each invocation to the view model's callShowRestart.
 */
package io.obdavia.secure_pairing

class ShowRestartAction(
    private val model: SecurePairingViewModel,
) : () -> Unit {
    override fun invoke() {
        model.callShowRestart()
    }
}
