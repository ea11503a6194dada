/*
 * Forwards an index callback to setAdminPin with the flag false.
 */
package io.obdavia.data_migration.viewmodel

class AdminPinClearer(
    private val model: RestoreBackupViewModel,
) : (Int) -> Unit {
    override fun invoke(i: Int) {
        model.setAdminPin(i, false)
    }
}
