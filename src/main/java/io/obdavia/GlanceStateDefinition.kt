/*
 * Caches one store per file key in a shared map guarded by a single Mutex, creating each store
 * lazily through the given definition. Reads return the store's first emitted value, and updates
 * go through transformData. deleteStore removes the cached entry and deletes the file under the
 * same lock, so the next access builds a fresh store.
 */
package io.obdavia

import android.content.Context
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

public object GlanceStateDefinition : StateDefinition {
    private val mutex = Mutex()
    private val stores = mutableMapOf<String, TransformableData<*>>()

    override suspend fun <T> getValue(
        context: Context,
        definition: DataStoreDefinition<T>,
        fileKey: String,
    ): T {
        // first() suspends until the store emits and then returns just that one value.
        return getDataStore(context, definition, fileKey).data.first()
    }

    override suspend fun deleteStore(context: Context, definition: DataStoreDefinition<*>, fileKey: String) {
        mutex.withLock {
            stores.remove(fileKey)
            definition.file(context, fileKey).delete()
        }
    }

    /** Returns the cached store for [fileKey], creating it on first use. */
    private suspend fun <T> getDataStore(
        context: Context,
        definition: DataStoreDefinition<T>,
        fileKey: String,
    ): TransformableData<T> {
        return mutex.withLock {
            // A key keeps the store created first, even if a later call passes a different
            // definition for it.
            val store = (stores[fileKey] ?: definition.createDataStore(context, fileKey))
                .also { stores[fileKey] = it }
            // The cast is unchecked, so reusing a key with another T only fails where the value is
            // used.
            store as TransformableData<T>
        }
    }

    override suspend fun <T> updateValue(
        context: Context,
        definition: DataStoreDefinition<T>,
        fileKey: String,
        updateBlock: suspend (old: T) -> T,
    ): T = getDataStore(context, definition, fileKey).transformData(updateBlock)
}
