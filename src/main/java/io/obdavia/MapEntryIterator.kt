/*
 * Walks a map stored as alternating key and value slots in buffer, returning one entry per pair.
 */
package io.obdavia

internal class MapEntryIterator<K, V> : HashMapIteratorBase<K, V, Map.Entry<K, V>>() {
    override fun next(): Map.Entry<K, V> {
        Preconditions2.check(hasNextKey())
        // After advancing two slots, index-2 holds the key and index-1 holds the value.
        index += 2
        @Suppress("UNCHECKED_CAST")
        return EntryRef(buffer[index - 2] as K, buffer[index - 1] as V)
    }
}
