/*
 * A mutable set base for map entry views. contains and remove are final and pass through null
 * checks to the abstract containsElement and removeElement, which subclasses implement.
 */
package io.obdavia

abstract class MapEntryCollection<E : Map.Entry<K, V>, K, V> : AbstractMutableSet<E>() {
    final override fun contains(element: E): Boolean {
        return containsEntry(element)
    }

    fun containsEntry(element: E): Boolean {
        // A null element returns false without reaching the subclass.
        if (element == null) return false
        return containsElement(element)
    }

    abstract fun containsElement(element: Map.Entry<K, V>): Boolean

    fun removeEntry(element: E): Boolean {
        if (element == null) return false
        return removeElement(element)
    }

    abstract fun removeElement(element: Map.Entry<K, V>): Boolean

    final override fun remove(element: E): Boolean {
        return removeEntry(element)
    }
}
