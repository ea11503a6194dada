package io.obdavia

import kotlin.coroutines.coroutineContext

/**
 * Forwards values to [upstream] and runs [action] when the collector is subscribed.
 */
class SubscribedFlowCollector<T>(
    private val upstream: FlowEmitter<T>,
    private val action: suspend FlowEmitter<T>.() -> Unit
) : FlowEmitter<T> {
    /**
     * Plain emits skip action and go straight to upstream.
     */
    override suspend fun emit(item: T) {
        upstream.emit(item)
    }

    suspend fun onSubscription() {
        val collector = SubscriptionCollector(upstream, coroutineContext)
        // release runs in finally, so the collector is freed even when action throws or is
        // cancelled.
        try {
            action(collector)
        } finally {
            collector.release()
        }
        // A chained subscription collector runs its own action as well
        (upstream as? SubscribedFlowCollector)?.onSubscription()
    }
}
