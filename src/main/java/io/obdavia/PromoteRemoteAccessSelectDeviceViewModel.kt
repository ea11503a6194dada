/*
 * Lists stored authorizations, read via getAll(false), that are ModernLockAuthorization kinds and
 * report being synced.
 */
package io.obdavia

class PromoteRemoteAccessSelectDeviceViewModel : BaseViewModel() {

    fun getConnectedWearables(): List<Authorization> {
        return AuthorizationStore.getAll(false).filter {
            Authorization2.create(it) is Authorization2.ModernLockAuthorization && it.isSynced()
        }
    }
}
