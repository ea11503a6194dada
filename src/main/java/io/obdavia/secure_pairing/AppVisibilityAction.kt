/*
 * Zero-argument callback that forwards each invocation to the view model's onAppVisibilityChanged.
 */
package io.obdavia.secure_pairing

class AppVisibilityAction(
    private val model: SecurePairingViewModel,
) : () -> Unit {
    override fun invoke() {
        model.onAppVisibilityChanged()
    }
}
