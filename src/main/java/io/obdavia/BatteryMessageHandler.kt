/*
 * Connects one device's battery topic to the shared state manager: messages are parsed by a
 * battery parser bound to the device id, and parsed battery states go to the manager.
 */
package io.obdavia

import io.obdavia.core.communication.connection.channels.mqtt.parser.MqttMessageParser

class BatteryMessageHandler(val nukiId: Int, val deviceUuid: String, private val deviceStateManager: MqttDeviceStateManager) : ConnectionHandler() {


    override val path: String
        get() = String.format("device/%s/battery",deviceUuid)

    override suspend fun handleMessage(message: MqttMessage): MqttMessage? {
        // Messages of any other type pass through unchanged.
        return if (message is MqttBatteryState) {
            deviceStateManager.onBatteryMessage(message)
        } else {
            message
        }
    }

    override val parser: MqttMessageParser = DeviceBatteryMessageParser(nukiId)
    override fun toString(): String {
        return String.format("device/%s/battery", "***")
    }

    internal companion object
}
