/*
 * Base entry set whose final contains and remove forward to containsEntryImpl and removeEntry, so
 * a subclass supplies only those two.
 */
package io.obdavia

internal abstract class EntrySetBase<E : Map.Entry<K, V>, K, V> : AbstractMutableSet<E>() {


    final override fun contains(element: E): Boolean {
        return containsEntry(element)
    }


    fun containsEntry(element: E): Boolean {
        return containsEntryImpl(element)
    }


    final override fun remove(element: E): Boolean {
        return removeEntry(element)
    }


    abstract fun containsEntryImpl(element: Map.Entry<K, V>): Boolean
    /**
     * Takes Map.Entry<*, *>, so entries of any type parameters can be passed.
     */
    abstract fun removeEntry(element: Map.Entry<*, *>): Boolean

}
