/*
 * Adapts a ReceiveChannel to a Flow built on the coroutines ChannelFlow base, so fusing with
 * buffer or flowOn builds new instances through create. With capacity -3, collect and produceImpl
 * hand over the channel itself. With any other capacity, the ChannelFlow machinery starts a
 * producer that runs collectTo, which forwards each element into it. When consume is true,
 * markConsumed flips the consumed field so that only the first collection or produce call on an
 * instance goes through.
 */
package io.obdavia

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.flow.internal.SendingCollector
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

internal class ChannelAsFlow<T>(
    private val channel: ReceiveChannel<T>,
    private val consume: Boolean,
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = -3,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {
    /**
     * Must stay a volatile Int named consumed, because consumedUpdater looks it up by that name
     * and AtomicIntegerFieldUpdater rejects non-volatile fields; 0 means not yet consumed and 1
     * means consumed.
     */
    @Volatile
    private var consumed = 0

    override suspend fun collect(collector: FlowCollector<T>) {
        // With capacity -3 the channel is read directly instead of through a buffer
        if (capacity == -3) {
            // Marking happens before any element is read, so a repeated collection fails at once
            // rather than midway.
            markConsumed()
            collector.emitAll(channel, consume)
        } else {
            super.collect(collector)
        }
    }

    override fun additionalToStringProps(): String = "channel=$channel"

    override suspend fun collectTo(scope: ProducerScope<T>) {
        SendingCollector(scope).emitAll(channel, consume)
    }

    override fun create(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): ChannelFlow<T> =
        ChannelAsFlow(channel, consume, context, capacity, onBufferOverflow)

    /**
     * Resets context and capacity to the defaults, so the copy reads the channel directly again.
     */
    override fun dropChannelOperators(): Flow<T> =
        ChannelAsFlow(channel, consume)

    override fun produceImpl(scope: CoroutineScope): ReceiveChannel<T> {
        markConsumed()
        return if (capacity == -3) channel
        else super.produceImpl(scope)
    }

    /**
     * Marks the channel as consumed; a second collection of a consuming flow throws.
     */
    private fun markConsumed() {
        if (consume) {
            // getAndSet tests and sets in one atomic step, so of two concurrent collectors only
            // one sees 0 and continues.
            if (consumedUpdater.getAndSet(this, 1) != 0)
                throw IllegalStateException(
                    "ReceiveChannel.consumeAsFlow can be collected just once")
        }
    }

    companion object {
        @JvmField
        val consumedUpdater: AtomicIntegerFieldUpdater<ChannelAsFlow<*>> = AtomicIntegerFieldUpdater.newUpdater(
            ChannelAsFlow::class.java,
            "consumed")
    }
}
