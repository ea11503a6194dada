/*
 * Maps an OverallProgress value onto the restore screen state of a RestoreBackupViewModel, taking
 * the title and subtitle texts from the model for IN_PROGRESS, SUCCESS and PARTIAL_SUCCESS. Each
 * branch gets the model's state flow, copies its current value with those texts, the model's
 * section title and the progress value, and emits the copy. All other fields carry over unchanged.
 * Any other progress value leaves the state untouched.
 */
package io.obdavia.data_migration.viewmodel

import io.obdavia.OverallProgress

suspend fun updateOverallProgress(overallProgress: OverallProgress, model: RestoreBackupViewModel) {
    when (overallProgress) {
        OverallProgress.IN_PROGRESS -> {
            val _uiState = model.getRestoreStateSource();
            _uiState.emit(
                _uiState.value.copy(
                    title = model.inProgressTitle,
                    subTitle = model.inProgressSubtitle,
                    dataMigrationBlocksSectionTitle = model.dataMigrationBlocksSectionTitle,
                    overallProgress = overallProgress
                )
            )
        }

        OverallProgress.SUCCESS -> {
            val _uiState = model.getRestoreStateSource();
            _uiState.emit(
                _uiState.value.copy(
                    title = model.successTitle,
                    subTitle = model.successSubtitle,
                    dataMigrationBlocksSectionTitle = model.dataMigrationBlocksSectionTitle,
                    overallProgress = overallProgress
                )
            )
        }

        OverallProgress.PARTIAL_SUCCESS -> {
            val _uiState = model.getRestoreStateSource();
            _uiState.emit(
                _uiState.value.copy(
                    title = model.partialSuccessTitle,
                    subTitle = model.partialSuccessSubtitle,
                    dataMigrationBlocksSectionTitle = model.dataMigrationBlocksSectionTitle,
                    overallProgress = overallProgress
                )
            )
        }

        else -> {}
    }
}
