/*
 * Sends one signal per burst of global writes; later writes are dropped until the manager clears
 * pendingWrites.
 */
package io.obdavia

import kotlinx.coroutines.channels.Channel

class SnapshotChangeObserver(private val channel: Channel<Unit>) : (Any) -> Unit {
    override fun invoke(state: Any) {
        if (GlobalSnapshotManager.pendingWrites.compareAndSet(false, true)) {
            channel.trySend(Unit)
        }
    }
}
