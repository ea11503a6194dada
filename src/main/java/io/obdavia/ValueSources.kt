/*
 * just wraps an already computed value in an initialized Lazy.
 */
package io.obdavia

open class ValueSources : LazySources() {
    companion object {
        @JvmStatic
        fun <T> just(value: T): Lazy<T> {
            return lazyOf(value)
        }
    }
}
