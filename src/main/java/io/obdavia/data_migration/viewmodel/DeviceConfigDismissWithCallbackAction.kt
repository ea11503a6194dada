/*
 * Runs dialogStateSource when set, then closes the dialog by updating it to null.
 */
package io.obdavia.data_migration.viewmodel

class DeviceConfigDismissWithCallbackAction(
    private val model: RestoreBackupViewModel,
) : () -> Unit {
    override fun invoke() {
        model.dialogStateSource?.invoke()
        model.updateDialogFor(null)
    }
}
