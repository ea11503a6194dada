package io.obdavia.data_migration.viewmodel

/**
 * Resets the backup blocks and dismisses the dialog.
 */
class CancelAndNavigateAgain(
    private val model: CreateBackupViewModel
) : () -> Unit {

    override fun invoke() {
        // Same order as CancelAndNavigate: reset blocks, then dismiss.
        model.resetBlocks()
        model.onUIEvent(
            CreateBackupViewModel.UiEvent.DismissDialog
        )
    }
}
