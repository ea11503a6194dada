/*
 * Declares per-nukiId lookup and deletion of migration users, plus saving any number in one call.
 */
package io.obdavia

/**
 * Operations related to storage of [MigrationUser]s
 */
interface MigrationUserStore {
    fun getMigrationUsers(nukiId: Int): List<MigrationUser>
    fun getMigrationUser(nukiId: Int, userId: Int): MigrationUser?
    fun deleteMigrationUsers(nukiId: Int)

    fun saveMigrationUsers(vararg migrationUser: MigrationUser)
}
