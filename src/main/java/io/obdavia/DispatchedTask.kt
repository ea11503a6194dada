/*
 * Resumes a wrapped coroutine continuation as a scheduler task. run takes the stored state and
 * decides between a failure, a cancellation or a success, then resumes the continuation to match.
 * Subclasses supply the delegate and the state. Any throwable from that path or from the task
 * context's afterTask is reported through handleFatalException.
 */
package io.obdavia

import kotlin.coroutines.Continuation

/**
 * Dispatched continuation contract for the `suspend` functions implementation.
 */
internal abstract class DispatchedTask<in T>(
    @JvmField public var resumeMode: Int
) : SchedulerTask() {
    internal abstract val delegate: Continuation<T>

    internal abstract fun takeState(): Any?

    public open fun onCancellation(takenState: Any?, cause: Throwable) {}

    /**
     * A state wrapped in CompletedExceptionally yields its cause; any other state, including null,
     * counts as non-exceptional.
     */
    public open fun getExceptionalResult(state: Any?): Throwable? = (state as? CompletedExceptionally)?.cause

    @Suppress("UNCHECKED_CAST")
    public open fun <T> getSuccessfulResult(state: Any?): T =
        state as T

    public fun handleFatalException(exception: Throwable?, finallyException: Throwable?) {
        if (exception === null && finallyException === null) return
        // When both stages fail, the finally-stage error is attached as suppressed so neither is
        // lost; the early return above guarantees one is non-null, so the later !! holds.
        if (exception !== null && finallyException !== null) {
            exception.addSuppressed(finallyException)
        }
        val cause = exception ?: finallyException
        val reason = CoroutinesInternalError("Fatal exception in coroutines machinery for $this. " +
                "Please read KDoc to 'handleFatalException' method and report this incident to maintainers", cause!!)
        handleCoroutineException(this.delegate.context, reason)
    }

    final override fun run() {
        val taskContext = this.taskContext
        var fatalException: Throwable? = null
        try {
            val delegate = delegate as DispatchedContinuation<T>
            val continuation = delegate.continuation
            withContinuationContext(continuation, delegate.countOrElement) {
                val context = continuation.context
                val state = takeState() // NOTE: Must take state in any case, even if cancelled
                val exception = getExceptionalResult(state)
                /*
                 * Check whether continuation was originally resumed with an exception.
                 * If so, it dominates cancellation, otherwise the original exception
                 * will be silently lost.
                 */
                val job = if (exception == null && resumeMode.isCancellableMode) context[Job] else null
                // The job is consulted only in cancellable mode and only when the state carried no
                // exception; an inactive job turns the resumption into a failure with its
                // cancellation exception, after onCancellation sees the taken state.
                if (job != null && !job.isActive) {
                    val cause = job.getCancellationException()
                    onCancellation(state, cause)
                    continuation.resumeWith(Result.failure(cause))
                } else {
                    if (exception != null) {
                        continuation.resumeWith(Result.failure(exception))
                    } else {
                        continuation.resumeWith(Result.success(getSuccessfulResult(state)))
                    }
                }
            }
        } catch (e: Throwable) {
            fatalException = e
        } finally {
            // afterTask runs even when resumption threw, and its own failure is caught so it is
            // combined with the resumption failure instead of replacing it.
            val result = runCatching { taskContext.afterTask() }
            handleFatalException(fatalException, result.exceptionOrNull())
        }
    }
}
