/*
 * Keeps the given resolvers and a cache field made from the storage manager.
 */
package io.obdavia

class SamWithReceiverResolverSource(
    storageManager: StorageManager,
    private val samWithReceiverResolvers: Iterable<Any>
) : ol3 {

    private val cache: BD<qN, Qy3> = storageManager.e()
}
