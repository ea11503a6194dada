package io.obdavia

import io.obdavia.core.communication.event.Event
import io.obdavia.core.communication.event.LockStatusEvent

/** Writes the action a device reports with its lock status (1: status set, 0: not) to its authorization. */
class ActionEventWriter(actions: EntryStore) : BaseWriter(actions), EventListener {

    override fun onEvent(event: Event) {
        if (event is LockStatusEvent) {
            val auth = findAuthorization(event) ?: return
            auth.setLastAction(if (event.status) 1 else 0)
            updateAuthorization(auth)
        }
    }
}
