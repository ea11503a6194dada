/*
 * Records thread-context elements with the values to hand back to them, then restores every slot
 * from the last down to the first.
 */
package io.obdavia

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

class ContextSnapshot(
    val context: CoroutineContext,
    n: Int
) {
    val elements = arrayOfNulls<ThreadContextElement<Any?>>(n)
    val values = arrayOfNulls<Any?>(n)
    var count = 0

    fun push(element: ThreadContextElement<*>, value: Any?) {
        // Writes into the slot at count, so at most n pushes fit; one more overflows the arrays.
        values[count] = value
        @Suppress("UNCHECKED_CAST")
        elements[count] = element as ThreadContextElement<Any?>
        ++count
    }

    fun restore(context: CoroutineContext) {
        // Walks from the last slot down, so elements unwind in reverse push order; with n = 3 the
        // order is 2, 1, 0.
        for (i in elements.indices.reversed()) {
            elements[i]!!.restoreThreadContext(context, values[i])
        }
    }
}
