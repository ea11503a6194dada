package io.obdavia

class PromoteRemoteAccessSelectDeviceViewModel : BaseViewModel() {

    /**
     * Only synced authorizations whose type is MODERN_LOCK_AUTHORIZATION are returned.
     */
    fun getConnectedWearables(): List<Authorization> {
        return AuthorizationStore.getAll(false).filter {
            AuthorizationType.factory.create(it) is AuthorizationType.MODERN_LOCK_AUTHORIZATION && it.isSynced()
        }
    }
}
