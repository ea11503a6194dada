/*
 * A read-only list of size one whose value sits at position index: get returns the value only for
 * that index and null for any other, set always throws, and iteration yields the value exactly
 * once.
 */
package io.obdavia

class SingleElementList<T : Any>(val value: T, val index: Int) : ReadOnlyList<T>() {
    override val size: Int
        get() = 1

    /**
     * E.g. with index 5, get(5) returns value and get(0) returns null.
     */
    override operator fun get(i: Int): T? = when (i) {
        index -> value
        else -> null
    }

    override fun set(i: Int, value: T) {
        throw IllegalStateException()
    }

    override fun iterator() = object : Iterator<T> {
        private var pending = true

        override fun hasNext(): Boolean = pending

        override fun next(): T {
            if (pending) {
                pending = false
                return value
            } else {
                throw NoSuchElementException()
            }
        }
    }
}
