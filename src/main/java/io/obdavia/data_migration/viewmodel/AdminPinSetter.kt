/*
 * Forwards an index callback to setAdminPin with the flag true.
 */
package io.obdavia.data_migration.viewmodel

class AdminPinSetter(
    private val model: RestoreBackupViewModel,
) : (Int) -> Unit {
    override fun invoke(i: Int) {
        model.setAdminPin(i, true)
    }
}
