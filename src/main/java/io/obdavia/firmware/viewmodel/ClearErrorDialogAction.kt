/*
 * Passing null to updateErrorDialog is how the dialog is cleared; the action holds only the view
 * model reference.
 */
package io.obdavia.firmware.viewmodel

/**
 * Clears the error dialog.
 */
class ClearErrorDialogAction(
    private val model: FirmwareUpdateMainViewModel
) : Function0<Unit> {

    override fun invoke() {
        model.updateErrorDialog(null)
    }
}
