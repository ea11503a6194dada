package io.obdavia

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Completion handler that resumes the given continuation with [Unit]
 */
class ResumeOnCancel(private val continuation: Continuation<Unit>) : CompletionNode() {
    /**
     * The continuation resumes normally with Unit even when the cause is non-null, so cancellation
     * does not propagate to it as an exception.
     */
    override fun invoke(cause: Throwable?) {
        continuation.resume(Unit)
    }
}
