package io.obdavia

import io.obdavia.db.MainDb
import kotlinx.coroutines.runBlocking

/**
 * What the app knows about the devices restored from a backup. Restoring a backup gives the device
 * a backup checklist (its re-invite and set-up-again items); a device counts as restored while that
 * checklist stands.
 */
class BackupStore private constructor() {

    /** True while the device [nukiId] has a backup checklist; read from the database at once. */
    fun isRestored(nukiId: Int): Boolean = runBlocking {
        ChecklistRepository(MainDb.database.migrationUserDao).hasChecklistType(nukiId, ChecklistType.BACKUP)
    }

    companion object {
        val instance: BackupStore = BackupStore()
    }
}
