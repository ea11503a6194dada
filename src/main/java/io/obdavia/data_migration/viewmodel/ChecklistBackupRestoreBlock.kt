/*
 * Restores a BACKUP-type checklist through the checklist repository, passing the authorization's
 * pending flag and the collected analytics events; invoke suspends until that restore call
 * returns.
 */
package io.obdavia.data_migration.viewmodel

import io.obdavia.AnalyticsEvent2
import io.obdavia.Authorization
import kotlinx.coroutines.CoroutineScope
import io.obdavia.ChecklistType

class ChecklistBackupRestoreBlock(
    private val model: RestoreBackupViewModel,
    private val auth: Authorization,
    private val list: ArrayList<AnalyticsEvent2>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        model.checklistRepository.restore(
            auth.isPending,
            ChecklistType.BACKUP,
            list
        )
    }
}
