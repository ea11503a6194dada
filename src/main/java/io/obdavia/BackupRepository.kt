/*
 * Declares storage for device backups: save several at once, look one up by nukiId, or read all
 * with a suspending call.
 */
package io.obdavia

interface BackupRepository {
    fun saveBackups(vararg backups: DeviceBackup)

    fun getBackup(nukiId: Int): DeviceBackup?

    suspend fun getAllBackups(): List<DeviceBackup>
}
