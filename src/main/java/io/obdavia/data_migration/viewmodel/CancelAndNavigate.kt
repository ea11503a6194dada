package io.obdavia.data_migration.viewmodel

/**
 * Resets the backup blocks and dismisses the dialog.
 */
class CancelAndNavigate(
    private val model: CreateBackupViewModel
) : () -> Unit {

    /**
     * Blocks are reset before the dialog is dismissed, so the screen never shows stale block
     * state.
     */
    override fun invoke() {
        model.resetBlocks()
        model.onUIEvent(
            CreateBackupViewModel.UiEvent.DismissDialog
        )
    }
}
