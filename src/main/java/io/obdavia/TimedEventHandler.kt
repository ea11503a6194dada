package io.obdavia

import io.obdavia.core.communication.event.Event
import io.obdavia.core.communication.event.LockStatusEvent

/** Stamps the time of a device's last action when it reports its lock status. */
class TimedEventHandler(actions: EntryStore, private val clock: TaskList) : BaseWriter(actions), EventListener {

    override fun onEvent(event: Event) {
        if (event is LockStatusEvent) {
            val auth = findAuthorization(event) ?: return
            auth.setLastActionTime(clock.now())
            updateAuthorization(auth)
        }
    }
}
