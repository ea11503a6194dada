/*
 * Runs subclass emission through a SafeCollector built from the caller's coroutine context, then
 * calls its o() in a finally block whether g completes or throws.
 */
package io.obdavia

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import kotlin.coroutines.coroutineContext

abstract class AbstractFlow<T> : Flow<T> {

    final override suspend fun collect(collector: FlowCollector<T>) {
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            g(safeCollector)
        } finally {
            safeCollector.o()
        }
    }

    // Emits the flow's values into the already wrapped collector
    public abstract suspend fun g(collector: FlowCollector<T>)
}
