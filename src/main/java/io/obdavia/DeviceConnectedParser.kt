/*
 * Decodes a SmartLockMessage payload into a DeviceConnectedMessage tagged with the nukiId given at
 * construction; a parse error or a missing device_connected field becomes a failed Result.
 */
package io.obdavia

import io.obdavia.core.communication.connection.channels.mqtt.parser.MqttMessageParser

class DeviceConnectedParser(
    private val nukiId: Int
) : MqttMessageParser() {

    override suspend fun parse(message: ByteArray): Result<MqttMessage> = runCatching {
        val msg = SmartLockMessage.parseFrom(message)
        require(msg.hasDeviceConnected()) { "Message does not contain device_connected" }
        DeviceConnectedMessage(
            nukiId = nukiId,
            connected = msg.deviceConnected.isConnected
        )
    }
}
