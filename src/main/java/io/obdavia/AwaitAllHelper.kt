/*
 * Awaits every deferred in a collection, returning an empty list at once when the collection is
 * empty.
 */
package io.obdavia

import kotlinx.coroutines.Deferred

suspend fun <T> Collection<Deferred<T>>.awaitAll(): List<T> {
    return if (isEmpty()) emptyList()
    else AwaitAll(toTypedArray()).await()
}
