/*
 * Backs the adapter's iteration and size hooks with the collection's own iterator and size.
 */
package io.obdavia

internal abstract class IterableAdapter<E, C : Collection<E>, B>(
    element: Serializer<E>
) : CollectionLikeAdapter<E, C, B>(element) {

    override fun C.iteratorOf(): Iterator<E> = iterator()
    override fun C.sizeOf(): Int = size

}
