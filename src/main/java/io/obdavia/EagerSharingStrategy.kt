/*
 * Starts sharing at once: share ignores the subscription count and emits a single START, never a
 * STOP, and toString reports it as Eagerly.
 */
package io.obdavia

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOf

class EagerSharingStrategy : SharingStrategy {
    override fun share(subscriptionCount: StateFlow<Int>): Flow<SharingCommand> {
        return flowOf(SharingCommand.START)
    }

    override fun toString(): String {
        return "SharingStarted.Eagerly"
    }
}
