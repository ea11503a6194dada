package io.obdavia

import io.obdavia.core.communication.event.Event
import io.obdavia.core.communication.event.mqtt.MqttDeviceConnectedEvent

/** Stores whether a device is connected over MQTT (its online flag, checked), and when that was last reported, at the clock's time. */
class ClockEventHandler(actions: EntryStore, private val clock: TaskList) : BaseWriter(actions), EventListener {

    override fun onEvent(event: Event) {
        if (event is MqttDeviceConnectedEvent) {
            val auth = findAuthorization(event) ?: return
            auth.checked = event.connected
            auth.setLastSeenTime(clock.now())
            updateAuthorization(auth)
        }
    }
}
