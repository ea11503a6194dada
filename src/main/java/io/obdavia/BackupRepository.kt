package io.obdavia

interface BackupRepository {
    /**
     * Takes zero or more backups in one call.
     */
    fun saveBackups(vararg backups: LockBackup)

    /**
     * Returns null when no backup exists for that id.
     */
    fun getBackup(nukiId: Int): LockBackup?

    suspend fun getAllBackups(): List<LockBackup>
}
