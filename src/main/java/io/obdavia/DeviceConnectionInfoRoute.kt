/*
 * Binds one device's connection_info MQTT topic to a parser built with the lock's nukiId.
 * handleMessage sends only MqttConnectionInfo messages to the shared MqttDeviceStateManager and
 * returns whatever that manager returns.
 */
package io.obdavia

import io.obdavia.core.communication.connection.channels.mqtt.parser.MqttMessageParser

class DeviceConnectionInfoRoute(
    private val nukiId: Int,
    private val deviceUuid: String,
    private val deviceStateManager: MqttDeviceStateManager,
) : ConnectionHandler() {

    override val path: String
        get() = String.format("device/%s/connection_info", deviceUuid)

    override val parser: MqttMessageParser = DeviceConnectionInfoParser(nukiId)

    /**
     * Only MqttConnectionInfo is processed; any other message is returned unchanged.
     */
    override suspend fun handleMessage(message: MqttMessage): MqttMessage? {
        return if (message is MqttConnectionInfo) {
            deviceStateManager.onConnectionInfoMessage(message)
        } else {
            message
        }
    }

    override fun toString(): String {
        // Prints "***" in place of the device UUID, so logged routes hide it; path still uses the
        // real value.
        return String.format("device/%s/connection_info", "***")
    }

    companion object
}
