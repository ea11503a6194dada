package io.obdavia.data_migration.viewmodel

/**
 * Restarts the backup and dismisses the dialog.
 */
class ResetAndNavigate(
    private val model: CreateBackupViewModel
) : () -> Unit {

    /**
     * Restart comes before the dismiss event, so the new backup is already running when the dialog
     * closes.
     */
    override fun invoke() {
        model.startBackup()
        model.onUIEvent(
            CreateBackupViewModel.UiEvent.DismissDialog
        )
    }
}
