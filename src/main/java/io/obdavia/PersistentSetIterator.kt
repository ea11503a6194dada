/*
 * Walks a persistent set in link order. It starts at root, and each step looks up the current
 * element's node in elements and moves to that node's successor. The walk stops after as many
 * steps as the map has entries.
 */
package io.obdavia

import java.util.ConcurrentModificationException
import java.util.NoSuchElementException

/**
 * Iterates the elements of a persistent set by following the successor links stored in [elements].
 */
open class PersistentSetIterator<E>(root: Any?, private val elements: Map<E, PersistentNode>) : Iterator<E> {

    var index = 0

    private var nextElement: Any? = root

    /**
     * Ends by counting steps, not by checking for a missing link, so at most elements.size items
     * are returned.
     */
    override fun hasNext() = index < elements.size

    override fun next(): E {
        ensureHasNext()
        // A failed lookup means the element can no longer be found by hash, so the walk cannot
        // continue.
        val result = nextElement
        index++
        val next = elements[result]
            ?: throw ConcurrentModificationException(
                "Hash code of an element ($result) has changed after it was added to the persistent set."
            )
        nextElement = next.successor()
        @Suppress("UNCHECKED_CAST")
        return result as E
    }

    private fun ensureHasNext() {
        if (!hasNext()) throw NoSuchElementException()
    }
}
