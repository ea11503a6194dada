/*
 * Provides a shared empty IntObjectMap and factories for new MutableIntObjectMap instances, either
 * empty or filled with three entries.
 */
package io.obdavia

import androidx.collection.IntObjectMap
import androidx.collection.MutableIntObjectMap

@Suppress("UNCHECKED_CAST")
@PublishedApi
internal val EmptyIntObjectMap = MutableIntObjectMap<Any?>(0)


@Suppress("UNCHECKED_CAST")
internal fun <V> intObjectMapOf(): IntObjectMap<V> = EmptyIntObjectMap as IntObjectMap<V>

inline fun <V> mutableIntObjectMapOf(): MutableIntObjectMap<V> =
    MutableIntObjectMap<V>()

inline fun <V> mutableIntObjectMapOf(
    key1: Int,
    value1: V,
    key2: Int,
    value2: V,
    key3: Int,
    value3: V
): MutableIntObjectMap<V> = MutableIntObjectMap<V>().apply {
    // Entries are set in order, so a repeated key keeps its later value.
    this[key1] = value1
    this[key2] = value2
    this[key3] = value3
}
