/*
 * Exposes a coroutine Job as a ListenableFuture by delegating to a SettableFuture. The job's
 * outcome drives the future's failure or cancellation, while a successful value must come through
 * complete.
 */
package io.obdavia

import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job

internal class ListenableJobFuture<R>(
    val job: Job,
    private val underlying: SettableFuture<R> = SettableFuture.create(),
) : ListenableFuture<R> by underlying {
    init {
        // On normal completion, complete must already have been called; otherwise require throws
        // inside this handler.
        job.invokeOnCompletion { t: Throwable? ->
            if (t == null) {
                require(underlying.isDone)
                return@invokeOnCompletion
            }

            // Cancellation cancels the future with interruption, and other failures pass on their
            // cause when present.
            when (t) {
                is CancellationException -> underlying.cancel(true)
                else -> underlying.setException(t.cause ?: t)
            }
        }
    }

    fun complete(result: R) {
        underlying.set(result)
    }
}
