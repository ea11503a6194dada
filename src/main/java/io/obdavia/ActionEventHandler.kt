/*
 * On a MAC address change event, writes the new address into the matching stored authorization and
 * saves it.
 */
package io.obdavia

import io.obdavia.core.communication.event.Event
import io.obdavia.core.communication.event.MacAddressChangedEvent

/** Stores the new address a device reports. */
class ActionEventHandler(actions: EntryStore) : BaseWriter(actions), EventListener {

    override fun onEvent(event: Event) {
        if (event is MacAddressChangedEvent) {
            // When no authorization is found for the event, nothing is written.
            val auth = findAuthorization(event) ?: return
            auth.setMacAddress(event.macAddress)
            updateAuthorization(auth)
        }
    }
}
