/*
 * Adds helpers that create a ParentLinkedJob and that look up, cancel, await or check the
 * ParentJob held in a CoroutineContext.
 */
package io.obdavia

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.ParentJob

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext

@Suppress("FunctionName")
public fun Job(parent: ParentJob? = null): CompletableJob = ParentLinkedJob(parent)


/**
 * Does nothing when the context holds no ParentJob.
 */
public fun CoroutineContext.cancelJob(cause: CancellationException? = null) {
    this[ParentJob.Key]?.cancel(cause)
}

fun ParentJob.cancelWithMessage(message: String, cause: Throwable? = null) {
    cancel(createCancellationException(message, cause))
}

/**
 * Cancels before joining, so join waits for the cancelled job to complete.
 */
suspend fun ParentJob.joinJob() {
    cancel()
    join()
}

fun ParentJob.disposeOnCancellation(handle: DisposableHandle): DisposableHandle = invokeOnCompletion(DisposeOnCompletion(handle))


public fun CoroutineContext.cancelContextJob() {
    this[ParentJob.Key]?.let { cancelInternal(it) }
}

public fun ParentJob.ensureJobActive() {
    if (!isActive) throw getCancellationException()
}

/**
 * Throws IllegalStateException, naming the context, when no ParentJob is present.
 */
public fun CoroutineContext.requireJob(): ParentJob =
    this[ParentJob.Key] ?: error("Current context doesn't contain Job in it: $this")

/**
 * Reports true when the context holds no ParentJob, so a context without a job counts as active.
 */
public val CoroutineContext.isJobActive: Boolean get() = this[ParentJob.Key]?.isActive ?: true
