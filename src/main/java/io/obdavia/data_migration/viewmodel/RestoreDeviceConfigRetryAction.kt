/*
 * Reloads and republishes the backup, then sends DismissDialog; this is the admin PIN prompt's OK
 * action.
 */
package io.obdavia.data_migration.viewmodel

class RestoreDeviceConfigRetryAction(
    private val model: RestoreBackupViewModel,
) : () -> Unit {
    override fun invoke() {
        model.loadBackupAndPublish()
        model.onUIEvent(RestoreBackupViewModel.UiEvent.DismissDialog)
    }
}
