package io.obdavia

/**
 * Iterates an IndexedSource by index, re-reading size on every hasNext call.
 */
fun <T> IndexedSource<T>.iterator(): Iterator<T> = object : Iterator<T> {
    private var index = 0

    override fun hasNext() = index < size()

    override fun next() = get(index++)
}
