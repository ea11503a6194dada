/*
 * Combines several flows. One coroutine per flow sends indexed values into a shared channel, and
 * the receiving loop keeps the latest value for each index. It calls transform once every flow has
 * produced at least one value. The last collector to finish closes the channel, which ends the
 * loop.
 */
package io.obdavia

import kotlinx.coroutines.channels.Channel

import kotlinx.coroutines.flow.Flow

import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.functions.Function0

suspend fun <R, T> combineInternal(
        flowTest: FlowEmitter<R>,
        arrayFlows: Array<Flow<T>>,
        nullArrayEmptyListFactory: Function0<Array<T>?>,
        transform: suspend (FlowEmitter<R>, Array<T>) -> Unit
) {
    coroutineScope coroutineScope@{
        val size: Int = arrayFlows.size
        // With no flows there is nothing to wait for, so transform is never called.
        if (size == 0) {
            return@coroutineScope
        }
        val latestValues: Array<Any?> = arrayOfNulls<Any?>(size).apply {
            fill(UNINITIALIZED_VALUE)
        }
        val channel: Channel<IndexedEntry<Any?>> = newChannel(size)
        val resultCount: AtomicInteger = AtomicInteger(size)
        var missingValues: Int = size
        for (i in 0 until size) {
            launch {
                try {
                    arrayFlows[i].collect { value ->
                        channel.send(IndexedEntry(i, value))
                        yield()
                    }
                } finally {
                    // The last finished flow closes the channel
                    if (resultCount.decrementAndGet() == 0) {
                        channel.close()
                    }
                }
            }
        }
        val seen = ByteArray(size)
        var version: Byte = 0
        while (true) {
            ++version
            var element: IndexedEntry<Any?> = channel.receiveCatching().getOrNull() ?: return@coroutineScope
            // Drain what is already buffered; a second value for the same index ends this round
            while (true) {
                val index = element.index
                val previous = latestValues[index]
                latestValues[index] = element.value
                if (previous === UNINITIALIZED_VALUE) {
                    --missingValues
                }
                // The duplicate has already overwritten the earlier value, so that value never
                // reaches transform; with buffered (0,a1),(0,a2),(1,b) the round ends after a2,
                // and b is handled in the next round.
                if (seen[index] == version) {
                    break
                }
                seen[index] = version
                element = channel.tryReceive().getOrNull() ?: break
            }
            if (missingValues == 0) {
                val results = nullArrayEmptyListFactory.invoke()
                if (results == null) {
                    // The same array is passed each time and overwritten by later rounds, so
                    // transform must not keep it.
                    transform(flowTest, latestValues as Array<T>)
                } else {
                    latestValues.copyInto(results as Array<Any?>)
                    transform(flowTest, results)
                }
            }
        }
    }
}
