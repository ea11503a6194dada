/*
 * Hides the dialog only; unlike the sibling callbacks, it neither resets blocks nor restarts the
 * backup.
 */
package io.obdavia.data_migration.viewmodel

/**
 * Only dismisses the dialog.
 */
class NavigateOnly(
    private val model: CreateBackupViewModel
) : () -> Unit {

    override fun invoke() {
        model.onUIEvent(
            CreateBackupViewModel.UiEvent.DismissDialog
        )
    }
}
