/*
 * Pairs a coroutine job with a channel. The channel operations it overrides forward to the wrapped
 * channel. Cancelling the job cancels that channel first and then finishes the job's own
 * cancellation with the same cause.
 */
package io.obdavia

import kotlinx.coroutines.channels.Channel

import kotlin.coroutines.CoroutineContext

import java.util.concurrent.CancellationException

import kotlinx.coroutines.JobCancellationException

/**
 * A coroutine that is also a [Channel], delegating all channel operations to [channel].
 */
open class JobChannel<E>(
    parentContext: CoroutineContext,
    private val channel: Channel<E>,
    initParentJob: Boolean,
    active: Boolean
) : CoroutineBase<Unit>(parentContext, initParentJob = initParentJob, active = active), Channel<E> {
    override val isClosedForSend: Boolean
        get() = channel.isClosedForSend

    /**
     * Repeated calls return at once. A null cause becomes a JobCancellationException that refers
     * to this job.
     */
    final override fun cancel(cause: CancellationException?) {
        if (isCancelled) return // don't cancel more than once
        cancelInternal(cause ?: JobCancellationException(cancellationMessage(), null, this))
    }

    override fun cancelInternal(cause: Throwable) {
        // Shadows the parameter, so the channel and finishCancel receive the same converted
        // exception.
        val cause = createCancellation(cause)
        // The channel is cancelled before finishCancel runs, so channel users see the cause before
        // the job finishes cancelling.
        channel.cancel(cause) // cancel the channel
        finishCancel(cause)
    }

    @Suppress("UNCHECKED_CAST")
    fun getChannel(): Channel<E> = this

    override suspend fun send(element: E) = channel.send(element)

    val delegate: Channel<E>
        get() = channel

    override fun iterator() = channel.iterator()

    override fun offer(element: E) =
        channel.offer(element)

    override suspend fun receive() =
        channel.receive()

    override fun invokeOnClose(handler: (Throwable?) -> Unit) =
        channel.invokeOnClose(handler)

    override fun poll() =
        channel.poll()

    override fun close(cause: Throwable?) =
        channel.close(cause)

    override suspend fun receiveCatching() =
        channel.receiveCatching()
}
