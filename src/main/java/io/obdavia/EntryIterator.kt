/*
 * Yields map entries from a flat array holding each key directly followed by its value.
 */
package io.obdavia

class EntryIterator<K, V>(private val parentIterator: ParentIterator<K, V>) :
    HashIteratorBase<K, V, Map.Entry<K, V>>() {
    override fun next(): Map.Entry<K, V> {
        assert(hasNextKey())
        position += 2
        return MapEntry(parentIterator, entries[position - 2], entries[position - 1])
    }
}
