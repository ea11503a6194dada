/*
 * Stores the repeated PIN via setPin, then signals errorEvent with the given flag, then
 * closeEvent, in that order.
 */
package io.obdavia.secure_pairing

class RepeatPinChangedContinuation(
    private val model: SecurePairingViewModel,
    private val sequence: CharSequence,
    private val isError: Boolean,
) : () -> Unit {
    override fun invoke() {
        model.setPin(sequence.toString())
        model.errorEvent(error = isError)
        model.closeEvent()
    }
}
