/*
 * Runs transform on each upstream value and sends the output to the downstream collector. Before
 * each new value's transform starts, any transform still running is cancelled and awaited, so an
 * earlier value's transform completes only if it finishes before the next value arrives.
 * collectLatest opens a coroutineScope that owns every transform job, and LatestChildCollector
 * keeps the current job between emits.
 */
package io.obdavia

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Job

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

import kotlinx.coroutines.flow.internal.ChildCancelledException

internal class TransformLatestFlow<T, R>(
    private val transform: suspend FlowEmitter<R>.(T) -> Unit,
    flow: Flow<T>,
    context: CoroutineContext = EmptyContext,
    capacity: Int = -2,
    onBufferOverflow: BufferOverflowMode = BufferOverflowMode.SUSPEND
) : BufferedFlow<T, R>(flow, context, capacity, onBufferOverflow) {

    /**
     * Copies this flow with the same transform and upstream but the given context, capacity and
     * overflow mode.
     */
    override fun withContext(
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: BufferOverflowMode
    ): FusableFlow<R> = TransformLatestFlow(transform, flow, context, capacity, onBufferOverflow)

    override suspend fun collectLatest(collector: FlowEmitter<R>) {
        coroutineScope {
            var job: Job? = null
            // Collect upstream
            flow.collect(LatestChildCollector(
                job,
                this,
                collector
            ))
        }
    }

    inner class LatestChildCollector(private var job: Job?, private val scope: CoroutineScope, private val collector: FlowEmitter<R>) : FlowEmitter<T> {
        override suspend fun emit(value: T) {
            // Cancel the previous transform and wait for it before starting the next one
            job?.run {
                cancel(ChildCancelledException())
                // Joining ensures two transforms never run at once against the same collector.
                join()
            }
            job = scope.launch(start = CoroutineStartMode.UNDISPATCHED) { transform(collector, value) }
        }
    }
}
