/*
 * Updates the data migration summary for a backup status. It emits a copy of the model's current
 * summary state with a title, subtitle and summary text chosen for that status. SUCCESS and
 * PARTIAL_SUCCESS also set a done BlockStatus. Fields that are not passed keep their current
 * values.
 */
package io.obdavia.data_migration.viewmodel

import io.obdavia.BackupStatus
import io.obdavia.BlockStatus
import io.obdavia.StringRes

suspend fun overallProgressUpdateCoroutine(
    status: BackupStatus,
    model: DataMigrationViewModel,
) {
    // Each branch reads the current value and emits it altered. The positional arguments fill the
    // leading parameters of copy in order. Any status not listed falls to else and emits nothing.
    when (status) {
        // NOT_STARTED is the only branch that uses the summary title. The other branches pass the
        // summary subtitle in that position.
        BackupStatus.NOT_STARTED -> {
            model.getSummaryState().emit(
                model.getSummaryState().value.copy(
                    model.getConfigTitle(),
                    model.getConfigSubtitle(),
                    model.getSummaryTitle(),
                    status = status,
                )
            )
        }
        BackupStatus.IN_PROGRESS -> model.getSummaryState().emit(
            model.getSummaryState().value.copy(
                model.getFeatureTitle(),
                model.getFeatureSubtitle(),
                model.getSummarySubtitle(),
                status = status
            )
        )
        // SUCCESS and PARTIAL_SUCCESS both set the fourth field to the data_migration_done status.
        // They differ only in which title and subtitle pair they use.
        BackupStatus.SUCCESS -> model.getSummaryState().emit(
            model.getSummaryState().value.copy(
                model.getConnectionTitle(),
                model.getConnectionSubtitle(),
                model.getSummarySubtitle(),
                BlockStatus(StringRes.data_migration_done),
                status = status
            )
        )
        BackupStatus.PARTIAL_SUCCESS -> model.getSummaryState().emit(
            model.getSummaryState().value.copy(
                model.getLockPermissionTitle(),
                model.getLockPermissionSubtitle(),
                model.getSummarySubtitle(),
                BlockStatus(StringRes.data_migration_done),
                status = status
            )
        )
        else -> Unit
    }
}
