/*
 * Wraps an upstream Flow so that it can be fused with new buffering settings. fuse builds a fresh
 * BufferedFlow over the same upstream with the given context, capacity and overflow mode.
 * Collection hands the collector straight to the upstream flow.
 */
package io.obdavia

import kotlinx.coroutines.flow.Flow

import kotlin.coroutines.CoroutineContext

internal class BufferedFlow<T>(
    flow: Flow<T>,
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = -3,
    onBufferOverflow: BufferOverflowMode = BufferOverflowMode.SUSPEND,
) : AbstractBufferedFlow<T, T>(flow, context, capacity, onBufferOverflow) {

    override fun fuse(
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: BufferOverflowMode,
    ): FusableFlow2<T> = BufferedFlow(flow, context, capacity, onBufferOverflow)

    override fun getFlow(): Flow<T> = flow

    override suspend fun flowCollect(
        collector: FlowEmitter2<T>
    ) {
        flow.collect(collector)
    }
}
