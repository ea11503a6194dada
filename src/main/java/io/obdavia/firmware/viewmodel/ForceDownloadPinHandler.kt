/*
 * Takes the PIN from the keypad and passes it unchanged to the view model's retryAdminPinStatic;
 * it serves as the PIN retry callback of the loaded-auth UI state.
 */
package io.obdavia.firmware.viewmodel

/**
 * Retries with the entered admin PIN.
 */
class ForceDownloadPinHandler(
    private val model: FirmwareUpdateMainViewModel
) : Function1<Int, Unit> {

    private fun handlePin(pin: Int) {
        model.retryAdminPinStatic(pin)
    }

    override fun invoke(pin: Int) {
        handlePin(pin)
    }
}
