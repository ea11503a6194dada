/*
 * Writes the typed PIN into pinInput, then resets the PIN state, then fires the close event.
 */
package io.obdavia.secure_pairing

class TypedPinChangedContinuation(
    private val model: SecurePairingViewModel,
    private val sequence: CharSequence,
) : () -> Unit {
    override fun invoke() {
        model.pinInput.value = sequence.toString()
        model.resetPinState()
        model.closeEvent()
    }
}
