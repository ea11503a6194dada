/*
 * Narrows add and remove to return PersistentContainer, so chained updates keep the persistent
 * type.
 */
package io.obdavia

interface PersistentContainer<E> : ImmutableContainer<E>, CollectionMarker {
    override fun add(element: E): PersistentContainer<E>
    override fun remove(element: E): PersistentContainer<E>
}
