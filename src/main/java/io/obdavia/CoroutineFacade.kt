/*
 * Top-level functions that each pass their arguments unchanged to one helper, giving callers a
 * single set of names for creating, cancelling, joining and querying jobs.
 */
package io.obdavia

import kotlin.coroutines.CoroutineContext

import java.util.concurrent.CancellationException
import java.util.concurrent.Future
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job

fun getCoroutineScope(c: Job? = null): CompletableJob = createJob(c)

fun cancelScope(y: CoroutineContext,
                cause: CancellationException? = null) = cancelJob(y, cause)

/**
 * Forwards to cancelWithMessage with the job, message and optional cause, and does nothing else.
 */
fun logScopeError(c: Job, s: String, e: Throwable? = null)=cancelWithMessage(
    c,
    s,
    e
)

/**
 * Suspends for as long as joinJob does.
 */
suspend fun awaitScope(c: Job) = joinJob(c)

fun cancelFuture(i: ActiveContinuation<*>, future: Future<*>) =
        FutureCancellation.cancel(i, future)

fun attachContext(c: Job, pp: DisposableHandle): DisposableHandle = disposeOnCancellation(
    c,
    pp
)

fun detachScope(y: CoroutineContext) {
    cancelContextJob(y)
}

/**
 * Forwards to ensureJobActive and does nothing else.
 */
fun releaseScope(c: Job) = ensureJobActive(c)

fun getScopeJob(y: CoroutineContext): Job = requireJob(y)

fun isScopeActive(y: CoroutineContext): Boolean = isJobActive(y)
