package io.obdavia

import io.obdavia.core.communication.event.Event

/** Stamps the time of the last event of a device, at the clock's time, on every event about it. */
class EventTimeHandler(actions: EntryStore, private val clock: TaskList) : BaseWriter(actions), EventListener {

    override fun onEvent(event: Event) {
        val auth = findAuthorization(event) ?: return
        auth.setLastUpdateTime(clock.now())
        updateAuthorization(auth)
    }
}
