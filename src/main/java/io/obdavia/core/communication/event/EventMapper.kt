package io.obdavia.core.communication.event

import io.obdavia.DeviceConnectedMessage
import io.obdavia.DeviceStateMessage
import io.obdavia.MqttBatteryState
import io.obdavia.MqttConnectionInfo
import io.obdavia.MqttDeviceAggregatedData
import io.obdavia.MqttDeviceConfig
import io.obdavia.MqttMessage
import io.obdavia.core.communication.event.mqtt.MqttBatteryInfoEvent
import io.obdavia.core.communication.event.mqtt.MqttConnectionInfoEvent
import io.obdavia.core.communication.event.mqtt.MqttDeviceConfigEvent
import io.obdavia.core.communication.event.mqtt.MqttDeviceConnectedEvent
import io.obdavia.core.communication.event.mqtt.MqttDeviceStateEvent

/**
 * Turns the messages a device pushes into the events the app's listeners take.
 */
object EventMapper {

    /**
     * The events of one MQTT push message, each for the message's device: a connection, state,
     * config, battery or connection-info message gives its one event; an aggregated snapshot gives
     * the events of every part it holds, connection first. Other messages give none.
     */
    @JvmStatic
    fun createMqttEvents(message: MqttMessage.PushMessage): List<Event> = when (message) {
        is DeviceConnectedMessage -> listOf(
            MqttDeviceConnectedEvent(message.connected).apply { setNukiId(message.nukiId) }
        )
        is DeviceStateMessage -> listOf(
            MqttDeviceStateEvent(
                lockState = message.lockState,
                doorSensorState = message.doorSensor,
                nukiState = message.nukiState,
                trigger = message.triggerState,
            ).apply { setNukiId(message.id) }
        )
        is MqttDeviceConfig -> listOf(
            MqttDeviceConfigEvent(message.timezoneId, message.configUpdateCount, message.readKeyCount, message.lastUpdated)
                .apply { setNukiId(message.nukiId) }
        )
        is MqttBatteryState -> listOf(
            MqttBatteryInfoEvent(
                message.batteryPercent,
                message.batteryCritical,
                message.batteryCharging,
                message.keypadBatteryCritical,
                message.doorsensorBatteryCritical,
                message.lastUpdated,
            ).apply { setNukiId(message.nukiId) }
        )
        is MqttConnectionInfo -> listOf(
            MqttConnectionInfoEvent(
                message.wifiConnectionStatus,
                message.wifiConnectionStrength,
                message.threadConnectionStatus,
                message.remoteAccessStatus,
                message.lastUpdated,
            ).apply { setNukiId(message.nukiId) }
        )
        is MqttDeviceAggregatedData -> listOfNotNull(
            message.deviceState,
            message.stateMessage,
            message.configMessage,
            message.batteryMessage,
            message.connectionInfoMessage,
        ).flatMap { createMqttEvents(it) }
        else -> emptyList()
    }
}
