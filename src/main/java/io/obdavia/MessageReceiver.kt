/*
 * Declares the receiving side of a channel-like queue: iteration, a non-suspending receive,
 * suspending receives with and without a wrapped result, and cancellation.
 */
package io.obdavia

import kotlinx.coroutines.channels.ChannelIterator
import kotlinx.coroutines.channels.ChannelResult

import java.util.concurrent.CancellationException

interface MessageReceiver<E> {
    fun iterator(): ChannelIterator<E>

    fun tryReceive(): ChannelResult<E>

    suspend fun receive(): E

    suspend fun receiveCatching(): ChannelResult<E>

    fun cancel(cause: CancellationException)
}
