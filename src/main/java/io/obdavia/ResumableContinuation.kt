package io.obdavia

/**
 * Continuation that can be resumed once, cancelled, or resumed through a two-phase tryResume and
 * completeResume handshake.
 */
internal interface ResumableContinuation<T> : Resumable<T> {
    val isCompleted: Boolean
    val isActive: Boolean
    fun cancel(cause: Throwable? = null): Boolean
    fun invokeOnCancellation(handler: (Throwable?) -> Unit)
    fun resume(value: T, onCancellation: ((Throwable?) -> Unit)?)
    fun tryResume(value: T, idempotent: Any?, onCancellation: ((Throwable?) -> Unit)?): Any?
    fun tryResumeWithException(exception: Throwable): Any?
    fun completeResume(token: Any)
    fun TaskDispatcher.resumeUndispatched(value: T)
}
