/*
 * Shared empty a_2 array, plus a cast of any value to LazyItemSpec that yields null otherwise.
 */
package io.obdavia

import androidx.compose.foundation.lazy.layout.a_2

/** Shared empty array. */
val EmptyItems: Array<a_2> = emptyArray()

fun specsOrNull(value: Any?): LazyItemSpec? = value.specs

val Any?.specs: LazyItemSpec? get() = this as? LazyItemSpec
