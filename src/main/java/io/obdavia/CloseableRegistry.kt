/*
 * Holds unkeyed closeables in a set and keyed ones in a map, both guarded by one lock and kept in
 * insertion order. On close(), keyed entries are closed first and then unkeyed ones. The volatile
 * closed flag is checked before locking.
 */
package io.obdavia

/** Keeps closeables until the registry is closed and then closes them; anything added after that is closed right away. */
public class CloseableRegistry {
    @Volatile
    private var closed = false
    private val lock = SyncLock()
    private val keyedCloseables = LinkedHashMap<String, AutoCloseable>()
    private val closeables = LinkedHashSet<AutoCloseable>()

    public fun addCloseable(closeable: AutoCloseable) {
        if (closed) {
            closeCloseable(closeable)
        } else {
            synchronized(lock) { closeables.add(closeable) }
        }
    }

    public fun addKeyedCloseable(key: String, closeable: AutoCloseable) {
        if (closed) {
            closeCloseable(closeable)
        } else {
            val previousCloseable = synchronized(lock) { keyedCloseables.put(key, closeable) }
            // put returns whatever was stored under the key before, or null, and that old value is
            // closed here. A new entry under a key therefore closes the one it replaces.
            closeCloseable(previousCloseable)
        }
    }

    public fun close() {
        if (closed) {
            return
        }
        closed = true
        synchronized(lock) {
            for (closeable in keyedCloseables.values) {
                closeCloseable(closeable)
            }
            for (closeable in closeables) {
                closeCloseable(closeable)
            }
            // Only the unkeyed set is cleared, so getKeyedCloseable still returns the already
            // closed keyed entries after close().
            closeables.clear()
        }
    }

    private fun closeCloseable(closeable: AutoCloseable?) {
        if (closeable != null) {
            try {
                closeable.close()
            } catch (e: Exception) {
                // A failed close escapes as a RuntimeException, so inside close() it stops the
                // loop and later closeables stay open.
                throw RuntimeException(e)
            }
        }
    }

    public fun <T : AutoCloseable?> getKeyedCloseable(key: String): T? {
        val closeable = synchronized(lock) { keyedCloseables.get(key) }
        // The cast is unchecked, so asking for the wrong T only fails where the caller uses the
        // value.
        return closeable as T?
    }
}
