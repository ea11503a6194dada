/*
 * Starts, at most once, a coroutine on the Android main dispatcher that calls
 * Snapshot.sendApplyNotifications each time a global snapshot write is signalled.
 * SnapshotChangeObserver sends on a one-slot channel, and this loop clears pendingWrites, so a
 * burst of writes collapses into one notification.
 */
package io.obdavia

import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.AndroidUiDispatcher
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consume
import kotlinx.coroutines.launch

object GlobalSnapshotManager {
    private val started = AtomicBoolean(false)

    internal val pendingWrites = AtomicBoolean(false)

    fun ensureStarted() {
        // The compare-and-set makes repeated calls no-ops, so only one consumer loop and one write
        // observer are ever registered.
        if (started.compareAndSet(false, true)) {
            val channel = Channel<Unit>(1)
            CoroutineScope(AndroidUiDispatcher.Main).launch {
                channel.consume {
                    for (sent in this) {
                        // Reset first so that the next global write can signal again.
                        pendingWrites.set (false)
                        Snapshot.sendApplyNotifications()
                    }
                }
            }
            Snapshot.registerGlobalWriteObserver(SnapshotChangeObserver(channel))
        }
    }
}
