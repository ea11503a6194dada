/*
 * Computes a value on the first read of value while holding a lock on the instance, then caches
 * it. isInitialized reads the volatile field without taking the lock.
 */
package io.obdavia

import java.io.Serializable

// Initializes on first access under a lock.
class SynchronizedLazy<T>(initializer: () -> T) : Lazy<T>, Serializable {
    private var initializer: (() -> T)? = initializer

    @Volatile private var storedValue: Any? = UninitializedValue

    override val value: T
        get() = synchronized(this) {
            if (storedValue === UninitializedValue) {
                storedValue = initializer!!()
                // Dropping the initializer frees whatever it captured. If it throws, storedValue
                // stays unset and the next read retries.
                initializer = null
            }
            @Suppress("UNCHECKED_CAST")
            storedValue as T
        }

    override fun isInitialized(): Boolean = storedValue !== UninitializedValue
    override fun toString(): String {
        return if (isInitialized()) {
            return value.toString()
        }else{
            "Lazy value not initialized yet."
        }
    }
}
