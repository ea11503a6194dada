/*
 * Builds the wrong-PIN dialog for one authorization and emits it on dialogFlow, suspending until
 * the flow takes it. Its retry hides the dialog and restarts the backup, its cancel resets blocks
 * and hides it, and its progress callbacks forward into the view model.
 */
package io.obdavia.data_migration.viewmodel

import io.obdavia.Authorization
import io.obdavia.BackupDialog
import io.obdavia.ResourceIds
import io.obdavia.TextResource

/**
 * Emits the dialog shown for the given authorization after its PIN was rejected.
 */
internal suspend fun CreateBackupViewModel.createBackupCoroutine(authorization: Authorization) {

    val dialogEvent = BackupDialog(
        message = TextResource(
            ResourceIds.wrongPinMessage,
            arrayListOf(
                authorization.authType.id,
                authorization.name
            )
        ),
        deviceType = authorization.authType.id,
        onRetry = NavigateThenReset(this),
        onCancel = CancelAndNavigateAgain(this),
        onProgressIndex = ProgressIndexCallback(this),
        onProgressCount = ProgressCountCallback(this)
    )

    dialogFlow.emit(dialogEvent)
}
