package io.obdavia

import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap

private val cache: ConcurrentMap<WeakKey, WeakReference<LoaderScopedCache>> = ConcurrentHashMap()

/**
 * Returns one LoaderScopedCache per class loader. A cleared weak reference is dropped and replaced
 * by a newly created cache.
 */
fun Class<*>.forClass(): LoaderScopedCache {
    val loader = safeClassLoader
    val key = WeakKey(loader)
    cache.get(key)?.let { ref ->
        val cached = ref.get()
        if (cached != null) {
            return cached
        }
        // The two-argument remove drops the entry only while it still holds this dead reference,
        // so a newer live entry is kept.
        cache.remove(key, ref)
    }
    val created = LoaderScopedCache.create(loader)
    try {
        // Retry until a live entry is published for this loader.
        while (true) {
            val existingRef = cache.putIfAbsent(key, WeakReference(created)) ?: return created
            existingRef.get()?.let { return it }
            cache.remove(key, existingRef)
        }
    } finally {
        // The key must not keep the class loader reachable.
        key.setLoader(null)
    }
}
