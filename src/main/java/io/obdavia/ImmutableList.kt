/*
 * Persistent list whose queries and updates are derived from indexOf, listIterator, builder and
 * removeAt; update methods return a PersistentList.
 */
package io.obdavia

abstract class ImmutableList<out E> :
    AbstractImmutableList<E>(),
    PersistentList<E>,
    SubListView<E> {

    override fun addAll(elements: Collection<@UnsafeVariance E>): PersistentList<E> {
        // Elements are added to a builder, which is then built into the returned list.
        return builder().also { builder -> builder.addAll(elements) }.build()
    }

    override fun contains(element: @UnsafeVariance E): Boolean {
        return indexOf(element) >= 0
    }

    override fun containsAll(elements: Collection<@UnsafeVariance E>): Boolean {
        // An empty collection yields true; each element is checked through indexOf.
        return elements.all { element -> contains(element) }
    }

    override fun iterator(): Iterator<E> {
        return listIterator()
    }

    override fun listIterator(): ListIterator<E> {
        return listIterator(0)
    }

    override fun remove(element: @UnsafeVariance E): PersistentList<E> {
        val index = indexOf(element)
        // Only the first match is removed; when the element is absent this same instance is
        // returned.
        return if (index >= 0) removeAt(index) else this
    }

    override fun removeAll(elements: Collection<@UnsafeVariance E>): PersistentList<E> {
        // Delegates to the predicate overload, dropping every element contained in the given
        // collection.
        return removeAll { elements.contains(it) }
    }

    override fun subList(fromIndex: Int, toIndex: Int): SubListView<E> {
        return super<SubListView>.subList(fromIndex, toIndex)
    }
}
