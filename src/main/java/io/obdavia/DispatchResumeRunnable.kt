/*
 * Wraps resuming a continuation with Unit as a Runnable, calling resumeUndispatched through the
 * stored dispatcher when run.
 */
package io.obdavia

import kotlinx.coroutines.CoroutineDispatcher

internal class DispatchResumeRunnable(
    @JvmField val dispatcher: CoroutineDispatcher,
    @JvmField val continuation: ResumableContinuation<Unit>,
) : Runnable {
    override fun run() {
        with(continuation) { dispatcher.resumeUndispatched(Unit) }
    }
}
