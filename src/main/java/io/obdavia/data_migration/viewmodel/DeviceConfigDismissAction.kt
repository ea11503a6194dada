/*
 * Reloads and republishes the backup, then closes the dialog by setting it to null.
 */
package io.obdavia.data_migration.viewmodel

class DeviceConfigDismissAction(
    private val model: RestoreBackupViewModel,
) : () -> Unit {
    override fun invoke() {
        model.loadBackupAndPublish()
        model.updateDialogFor(null)
    }
}
