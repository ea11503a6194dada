/*
 * Presents a backing map's values as a live collection. Size, lookup, iteration and removal all go
 * straight to the map, so changes show both ways, while adding always throws.
 */
package io.obdavia

internal class ValuesCollection<V>(private val backing: MutableValueMap<*, V>) : AbstractMutableCollection<V>() {

    override fun add(element: V): Boolean = throw UnsupportedOperationException()
    override fun addAll(elements: Collection<V>): Boolean = throw UnsupportedOperationException()

    override val size: Int get() = backing.size
    override fun clear() = backing.clear()
    override fun contains(element: V): Boolean = backing.containsValue(element)
    override fun isEmpty(): Boolean = backing.isEmpty()
    override fun iterator(): MutableIterator<V> = backing.valueIterator()
    override fun remove(element: V): Boolean = backing.removeValue(element)
    /**
     * Mutability is checked first, so a read-only map fails even when no element would match.
     */
    override fun removeAll(elements: Collection<V>): Boolean {
        backing.checkIsMutable()
        return super.removeAll(elements)
    }

    override fun retainAll(elements: Collection<V>): Boolean {
        backing.checkIsMutable()
        return super.retainAll(elements)
    }
}
