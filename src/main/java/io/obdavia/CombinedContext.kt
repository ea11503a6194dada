/*
 * Implements a coroutine context as a left-leaning chain in which each node holds one element and
 * the rest of the context to its left. Lookups walk leftward until they reach a tail that isn't
 * combined. Equality first compares node counts, then checks that every element of one context is
 * found in the other, so element order doesn't matter.
 */
package io.obdavia

import kotlin.coroutines.CoroutineContext

import java.io.Serializable

internal class CombinedContext(
    val left: CoroutineContext,
    val element: CoroutineContext.Element,
) : CoroutineContext, Serializable {
    /**
     * A node whose left isn't combined counts as 2, and each further nested node adds one.
     */
    private fun depth(): Int {
        var cur = this
        var size = 2
        while (true) {
            cur = cur.left as? CombinedContext ?: return size
            size++
        }
    }

    fun containsElement(element: CoroutineContext.Element): Boolean =
        get(element.key) == element

    fun containsAll(context: CombinedContext): Boolean {
        var cur = context
        while (true) {
            if (!containsElement(cur.element)) return false
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                // The innermost left is cast to a single element here.
                return containsElement(next as CoroutineContext.Element)
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        return this === other ||
            other is CombinedContext &&
            other.depth() == depth() &&
            other.containsAll(this)
    }

    override fun hashCode(): Int {
        return left.hashCode() + element.hashCode()
    }

    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        var cur = this
        while (true) {
            cur.element[key]?.let { return it }
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                return next[key]
            }
        }
    }

    override fun <R> fold(
        initial: R,
        operation: (R, CoroutineContext.Element) -> R,
    ): R =
        operation(left.fold(initial, operation), element)

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        // If this node holds the key, removing it leaves exactly left.
        element[key]?.let { return left }
        val newLeft = left.minusKey(key)
        return when {
            // When nothing was removed on the left, this node is returned as is and no new node is
            // built.
            newLeft === left ->
                this

            // If the left side becomes empty, the result collapses to the bare element.
            newLeft === EmptyCoroutineContext ->
                element

            else ->
                CombinedContext(newLeft, element)
        }
    }

    override fun toString(): String = "[" + fold("") { acc, element ->
        if (acc.isEmpty()) element.toString() else "$acc, $element"
    } + "]"
}
