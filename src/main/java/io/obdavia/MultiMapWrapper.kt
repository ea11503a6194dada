package io.obdavia

import androidx.collection.MutableScatterMap

/**
 * Multimap kept in a single map: a key with one value maps to that value, a key with
 * several values maps to a mutable list of them.
 */
@Suppress("UNCHECKED_CAST")
inline class MultiMapWrapper<K, V : Any>(val map: MutableScatterMap<K, Any>) {

    fun put(key: K, value: V) {
        // The first value is stored bare. A second value turns the entry into [existing, value],
        // and later values are appended.
        map.compute(key) { _, existing ->
            if (existing != null) {
                // Values must not themselves be MutableLists, or they would be taken for the value
                // list.
                if (existing is MutableList<*>) {
                    (existing as MutableList<V>).apply {
                        add(value)
                    }
                } else {
                    mutableListOf(existing, value)
                }
            } else {
                value
            }
        }
    }

    /**
     * A missing key gives null.
     */
    fun pop(key: K): V? = map[key]?.let { existing ->
        val output = if (existing is MutableList<*>) {
            val list = (existing as MutableList<Any>)
            // FIFO: returns the oldest value and drops the key once its list is empty.
            list.removeAt(0).also { if (list.isEmpty()) map.remove(key) }
        } else {
            map.remove(key)
            existing
        }
        output as V
    }

    override fun toString(): String {
        return "MutableScatterMultiMap(map=$map)"
    }

}
