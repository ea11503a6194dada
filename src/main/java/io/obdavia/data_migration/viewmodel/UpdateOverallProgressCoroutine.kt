/*
 * Maps a backup status to the set of titles and hint shown on screen, and emits the updated state
 * on stateFlow. Each branch copies the current value, so fields that are not passed keep their
 * values. If stateFlow holds null, null is emitted.
 */
package io.obdavia.data_migration.viewmodel

import io.obdavia.BackupStatus
import io.obdavia.ResourceIds
import io.obdavia.TextResource

/**
 * Updates the overall backup state for the given status.
 */
internal suspend fun CreateBackupViewModel.updateOverallProgress(
    status: BackupStatus
) {
    // Any other status leaves the state untouched and emits nothing.
    when (status) {

        BackupStatus.NOT_STARTED -> {
            stateFlow.emit(
                stateFlow.value?.copy(
                    userTitle,
                    deviceTitle,
                    configTitle,
                    status = status
                )
            )
        }

        // Only three titles and the status are given, so the hint keeps whatever value it had
        // before.
        BackupStatus.IN_PROGRESS -> {
            stateFlow.emit(
                stateFlow.value?.copy(
                    inProgressUserTitle,
                    inProgressDeviceTitle,
                    progressTitle,
                    status = status
                )
            )
        }

        // SUCCESS and PARTIAL_SUCCESS differ only in their user and device titles; both add the
        // finished hint.
        BackupStatus.SUCCESS -> {
            stateFlow.emit(
                stateFlow.value?.copy(
                    successUserTitle,
                    successDeviceTitle,
                    progressTitle,
                    TextResource(
                        ResourceIds.backupFinishedHint
                    ),
                    status
                )
            )
        }

        BackupStatus.PARTIAL_SUCCESS -> {
            stateFlow.emit(
                stateFlow.value?.copy(
                    partialUserTitle,
                    partialDeviceTitle,
                    progressTitle,
                    TextResource(
                        ResourceIds.backupFinishedHint
                    ),
                    status
                )
            )
        }

        else -> Unit
    }
}
