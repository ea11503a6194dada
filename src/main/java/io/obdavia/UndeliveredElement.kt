/*
 * Wraps an undelivered-element callback so that a failure inside it becomes an
 * UndeliveredElementException. callUndeliveredElement runs the callback and returns any such
 * exception, and callUndeliveredHandler reports it through handleCoroutineException.
 * handlerForUndelivered delays that report to a Throwable callback, which ignores the throwable it
 * receives.
 */
package io.obdavia

import kotlinx.coroutines.internal.UndeliveredElementException
import kotlin.coroutines.CoroutineContext

public fun <E> ((E) -> Unit).handlerForUndelivered(element: E, context: CoroutineContext): (Throwable) -> Unit =
    { callUndeliveredHandler(element, context) }

internal fun <E> ((E) -> Unit).callUndeliveredHandler(element: E, context: CoroutineContext) {
    val exception: UndeliveredElementException? = callUndeliveredElement(element, null )
    exception?.let { handleCoroutineException(context, it) }
}

internal fun <E> ((E) -> Unit).callUndeliveredElement(element: E, undeliveredElementException: UndeliveredElementException? = null): UndeliveredElementException? {
    return try {
        this.invoke(element)
        undeliveredElementException
    } catch (t: Throwable) {
        // An existing exception whose cause is not this throwable gets it added as suppressed;
        // otherwise a new exception wraps the throwable.
        undeliveredElementException?.takeIf { it.cause !== t }?.let { exception ->
            exception.addSuppressed(t)
            exception
        } ?: UndeliveredElementException("Exception in undelivered element handler for $element", t)
    }
}
