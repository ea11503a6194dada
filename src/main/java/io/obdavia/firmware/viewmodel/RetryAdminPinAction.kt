package io.obdavia.firmware.viewmodel

/**
 * Clears the error dialog and applies the auto update toggle state.
 */
class RetryAdminPinAction(
    private val model: FirmwareUpdateMainViewModel,
    private val keepLocal: Boolean
) : Function0<Unit> {

    override fun invoke() {
        // The dialog is cleared before the toggle is applied.
        model.setErrorDialogStatic(null)
        model.setAutoUpdateToggleState(keepLocal)
    }
}
