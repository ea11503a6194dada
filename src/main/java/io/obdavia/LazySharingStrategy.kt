/*
 * Supplies sharing commands from a subscriber count: the first count above zero starts sharing,
 * and nothing later stops it.
 */
package io.obdavia

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow

class LazySharingStrategy : SharingStrategy {
    override fun share(subscriptionCount: StateFlow<Int>): Flow<SharingCommand> = flow {
        // Emits START once, when the first subscriber appears; never stops.
        var started = false
        subscriptionCount.collect { count ->
            if (count > 0 && !started) {
                // Without this flag, counts 1, 0, 1 would emit START twice.
                started = true
                emit(SharingCommand.START)
            }
        }
    }

    override fun toString(): String {
        return "SharingStarted.Lazily"
    }
}
