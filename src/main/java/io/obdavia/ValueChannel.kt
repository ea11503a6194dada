/*
 * Combines a Flow with suspending emit, non-suspending tryEmit, a subscriber count and reset.
 */
package io.obdavia

import kotlinx.coroutines.flow.Flow

interface ValueChannel<T> : Flow<T>, FlowEmitter<T> {
    override suspend fun emit(value: T)
    fun tryEmit(value: T): Boolean
    val subscriptionCount: StateFlow<Int>
    fun reset()
}
