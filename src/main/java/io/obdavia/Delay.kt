package io.obdavia

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Delay

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration

/**
 * Delays coroutine for at least the given time without blocking a thread and resumes it after a specified time.
 * If the [timeMillis] is non-positive, this function returns immediately.
 *
 * Note that delay can return immediately in case of _cancelled_ Job.
 * Use [awaitCancellation] to guarantee suspension and rethrow cancellation exception.
 */
public suspend fun delay(timeMillis: Long) {
    if (timeMillis <= 0) return // don't delay
    // No resume is scheduled for Long.MAX_VALUE, so only cancellation ends that wait.
    return suspendCancellableCoroutine sc@ { cont: CancellableContinuation<Unit> ->
        // if timeMillis == Long.MAX_VALUE then just wait forever like awaitCancellation, don't schedule.
        if (timeMillis < Long.MAX_VALUE) {
            cont.context.delay.scheduleResumeAfterDelay(timeMillis, cont)
        }
    }
}

/**
 * Zero or negative durations return at once. Whole milliseconds are truncated, so 1.5 ms waits 1
 * ms, while 500 µs is raised to 1 ms.
 */
public suspend fun delayDuration(duration: Duration) {
    return delay(duration.toDelayMillis())
}

/**
 * Returns [Delay] implementation of the given context
 * or falls back to the [DefaultDelay].
 */
internal val CoroutineContext.delay: Delay
    get() = get(ContinuationInterceptor) as? Delay ?: DefaultDelay

/**
 * Converts [Duration] into the millisecond [Long] value,
 * maps negative durations to zero,
 * and rounds a [Duration] of one or more nanoseconds to 1 millisecond.
 */
internal fun Duration.toDelayMillis(): Long {
    if (this > Duration.ZERO) {
        // Truncation alone would turn a positive sub-millisecond duration into 0 and skip the
        // wait, so coerceAtLeast(1) keeps it waiting.
        return inWholeMilliseconds.coerceAtLeast(1)
    } else {
        return 0
    }
}

/**
 * Suspends coroutine indefinitely. This suspending function is cancellable and **always** throws
 * [CancellationException]. When some `delay` is needed, but the code should always get a
 * [CancellationException], a code snippet like the following can be used:
 * ```
 * withTimeoutOrNull(timeMillis) {
 *     awaitCancellation() // this call never completes, its invocation produces the cancellation
 * }
 * ```
 */
public suspend fun awaitCancellation(): Nothing {
    // The empty block never resumes the continuation, so only cancellation completes this call.
    return suspendCancellableCoroutine<Nothing> { }
}
