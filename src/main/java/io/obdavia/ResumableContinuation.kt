/*
 * Declares a continuation that can be cancelled and reports whether it is active or completed.
 * Resuming can be split into two steps: tryResume and tryResumeWithException return Any? results,
 * and completeResume then accepts a token.
 */
package io.obdavia

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineDispatcher

internal interface ResumableContinuation<T> : Continuation<T> {
    val isCompleted: Boolean
    val isActive: Boolean
    fun cancel(cause: Throwable? = null): Boolean
    fun invokeOnCancellation(handler: (Throwable?) -> Unit)
    fun resume(value: T, onCancellation: ((Throwable?) -> Unit)?)
    fun tryResume(value: T, idempotent: Any?, onCancellation: ((Throwable?) -> Unit)?): Any?
    fun tryResumeWithException(exception: Throwable): Any?
    fun completeResume(token: Any)
    fun CoroutineDispatcher.resumeUndispatched(value: T)
}
