/*
 * Adapts a job as a typed result handle: it attaches to the parent Job when built, then stores one
 * value or failure and casts it back to T.
 */
package io.obdavia

import kotlinx.coroutines.Job

internal class ResultDeferred<T: Any> constructor(parent: Job): AbstractJob(active = true), ResultHandle<T> {
    init {
        initParent(parent)
    }

    override fun handlesException(): Boolean = true
    override fun complete(value: T): Boolean = this.completeInternal(value)
    @Suppress("UNCHECKED_CAST")
    override suspend fun await(): T = this.awaitInternal() as T
    /**
     * A failure is stored as a CompletedExceptionally marked unhandled, wrapping the given
     * exception.
     */
    override fun completeExceptionally(exception: Throwable): Boolean = this.completeInternal(value = CompletedExceptionally(cause = exception, handled = false))
    @Suppress("UNCHECKED_CAST")
    override fun getCompleted(): T = this.getCompletedInternal() as T
}
