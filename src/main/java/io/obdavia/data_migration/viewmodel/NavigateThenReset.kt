package io.obdavia.data_migration.viewmodel

/**
 * Dismisses the dialog, then restarts the backup.
 */
class NavigateThenReset(
    private val model: CreateBackupViewModel
) : () -> Unit {

    override fun invoke() {
        // Unlike ResetAndNavigate, the dialog is dismissed first and the backup restarted
        // afterwards.
        model.onUIEvent(
            CreateBackupViewModel.UiEvent.DismissDialog
        )
        model.startBackup()
    }
}
