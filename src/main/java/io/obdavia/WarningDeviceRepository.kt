/*
 * Returns the authorizations from AuthorizationStore.getAll(false) whose Authorization2 form is a
 * ModernLockAuthorization.
 */
package io.obdavia

class WarningDeviceRepository : BaseViewModel() {
    fun getWarningDevices(): List<Authorization> {
        val allEntries = AuthorizationStore.getAll(false).filter { it ->
        val auth = Authorization2.create(it)
            auth is Authorization2.ModernLockAuthorization
        }.toList()
        return allEntries
    }
}
