package io.obdavia

/** Where a lock's initial setup stands, kept on its stored authorization. */
object SetupStateStore {

    /** The lock's initial configuration is done: its stored authorization is marked configured and saved. */
    @JvmStatic
    fun markCompleted(nukiId: Int) {
        val authorization = AuthorizationStore.getById(nukiId) ?: return
        authorization.setConfigured(true)
        AuthorizationStore.save(authorization)
    }
}
