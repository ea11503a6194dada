/*
 * Acts only on NukiOfflineEvent; any other event passes through without effect.
 */
package io.obdavia

import io.obdavia.core.communication.event.Event
import io.obdavia.core.communication.event.NukiOfflineEvent

/** A device reported offline is stored as not seen. */
class NukiEventHandler(actions: EntryStore) : BaseWriter(actions), EventListener {

    override fun onEvent(event: Event) {
        if (event is NukiOfflineEvent) {
            // When no authorization matches the event, it is dropped without an update.
            val auth = findAuthorization(event) ?: return
            auth.setLastSeen(false)
            updateAuthorization(auth)
        }
    }
}
