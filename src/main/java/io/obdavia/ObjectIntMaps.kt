package io.obdavia

import androidx.collection.MutableObjectIntMap
import androidx.collection.ObjectIntMap

/**
 * One zero-capacity map shared by every key type; the unchecked cast works because it holds no
 * entries.
 */
private val EmptyObjectIntMap: MutableObjectIntMap<Any?> = MutableObjectIntMap(0)

/**
 * Returns an empty, read-only [ObjectIntMap].
 */
@Suppress("UNCHECKED_CAST")
fun <K> emptyObjectIntMap(): ObjectIntMap<K> = EmptyObjectIntMap as ObjectIntMap<K>

/**
 * Returns a new [MutableObjectIntMap].
 */
inline fun <K> mutableObjectIntMap(): MutableObjectIntMap<K> = MutableObjectIntMap()
