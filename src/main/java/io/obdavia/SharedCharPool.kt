/*
 * Lends 128-char arrays from a shared pool, and wipe hands an array back through release.
 */
package io.obdavia

internal object SharedCharPool : CharArrayPool() {
    private const val DEFAULT_POOL_CAPACITY = 128

    fun borrowBuffer(): CharArray = take(DEFAULT_POOL_CAPACITY)

    fun wipe(array: CharArray) {
        release(array)
    }
}
