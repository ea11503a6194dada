package io.obdavia

import kotlinx.coroutines.Job

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Wraps [flow] and keeps a reference to [job] so that it can be fused
 */
class FusableFlow<T>(
    private val flow: Flow<T>,
    private val job: Job
) : Flow<T>, CancellableFlow<T>, FusibleFlow<T> {

    /**
     * Collection goes straight to the wrapped flow with no buffering added.
     */
    override suspend fun collect(collector: FlowCollector<T>) {
        flow.collect(collector)
    }

    /**
     * Passes this wrapper rather than the inner flow, so the fused result still wraps it.
     */
    override fun fuse(
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: BufferOverflow
    ): CancellableFlow<T> {
        return fuseFlow(this, context, capacity, onBufferOverflow)
    }
}
