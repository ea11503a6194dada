/*
 * Exposes a static helper that reverses a mutable list in place through Collections.reverse.
 */
package io.obdavia

import java.util.Collections

open class CollectionUtilsKt2 : CollectionUtilsBase() {
    companion object {
        @JvmStatic
        fun <T> reverse(list: MutableList<T>) {
            Collections.reverse(list)
        }
    }
}
