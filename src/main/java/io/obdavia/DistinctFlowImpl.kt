/*
 * Re-emits upstream values, skipping each value whose key is equivalent to the key of the last
 * emitted value.
 */
package io.obdavia

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DistinctFlowImpl<T>(
    private val upstream: Flow<T>,
    private val keySelector: (T) -> Any?,
    private val areEquivalent: (Any?, Any?) -> Boolean
) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        // The sentinel marks that nothing has been emitted yet, so the first value always passes.
        var previousKey: Any? = SentinelValues.NULL_VALUE
        upstream.collect { value ->
            val key= keySelector(value)
            if (!(previousKey != SentinelValues.NULL_VALUE && areEquivalent(previousKey, key))) {
                // Only updated on emit, so comparisons are against the last emitted key, not the
                // last seen one.
                previousKey = key
                collector.emit(value)
            }
        }
    }
}
