/*
 * Coroutine that is also a Deferred, whose getCompleted unchecked-casts the stored completion
 * state to T.
 */
package io.obdavia

import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.Deferred

internal open class DeferredCoroutine<T>(
    parentContext: CoroutineContext,
    active: Boolean
) : AbstractCoroutine<T>(parentContext, true, active), Deferred<T> {

    /**
     * A mismatched state fails only where the caller uses the value as T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getCompleted(): T = getCompletedInternal() as T

}
