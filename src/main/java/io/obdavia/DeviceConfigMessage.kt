/*
 * Handles one device's MQTT config topic. The path is built from the device UUID, and incoming
 * messages are decoded by a parser created with the nukiId. handleMessage then forwards parsed
 * config to the state manager. toString prints the same path with the UUID masked.
 */
package io.obdavia

import io.obdavia.core.communication.connection.channels.mqtt.parser.MqttMessageParser

class DeviceConfigMessage(
    private val nukiId: Int,
    private val deviceUuid: String,
    private val deviceStateManager: MqttDeviceStateManager
) : ConnectionHandler() {
    override val parser: MqttMessageParser = DeviceConfigMessageParser(nukiId)

    override val path: String get() {
        return String.format("device/%s/config", *arrayOf<Any>(deviceUuid))
    }

    /**
     * Only MqttDeviceConfig is passed on to the state manager, and every other message is
     * returned unchanged.
     */
    override suspend fun handleMessage(message: MqttMessage): MqttMessage? {
        return when (message) {
            is MqttDeviceConfig -> deviceStateManager.onConfigMessage(message)
            else -> message
        }
    }

    override fun toString(): String {
        return String.format("device/%s/config", *arrayOf<Any>("***"))
    }

    companion object
}
