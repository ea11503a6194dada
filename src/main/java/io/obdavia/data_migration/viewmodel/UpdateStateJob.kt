/*
 * Replaces the restore state flow's whole value with newState, keeping nothing from the previous
 * state.
 */
package io.obdavia.data_migration.viewmodel

import io.obdavia.RestoreBackupContract
import kotlinx.coroutines.flow.MutableStateFlow

suspend fun updateState(_uiState: MutableStateFlow<RestoreBackupContract.State>, newState: RestoreBackupContract.State) {
    _uiState.emit(
        newState
    )
}
