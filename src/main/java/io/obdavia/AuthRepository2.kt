package io.obdavia

/**
 * The stored device authorizations, read from AuthorizationStore (kept in memory, so the reads do
 * not block).
 */
class AuthRepository2 {

    /** The device's authorization, or null when no device with this id is paired. */
    fun getAuthorization(nukiId: Int): Authorization? = AuthorizationStore.getById(nukiId)

    /** Every stored authorization, in store order. */
    fun getAllAuthorizations(): List<Authorization> = AuthorizationStore.getAll(false)
}
