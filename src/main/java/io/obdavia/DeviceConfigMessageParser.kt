package io.obdavia

import io.obdavia.core.communication.connection.channels.mqtt.parser.MqttMessageParser

/**
 * Reads the device_config part of a device's config topic message into an MqttDeviceConfig for
 * the device with the given nukiId.
 */
internal class DeviceConfigMessageParser(private val nukiId: Int) : MqttMessageParser() {

    /**
     * Parse failures and a message without device_config both come back as a failed Result rather
     * than a thrown exception. An empty last-updated field gives a null lastUpdated.
     */
    override suspend fun parse(message: ByteArray): Result<MqttMessage> = runCatching {
        val smartLockMessage = SmartLockMessage.parseFrom(message)
        require(smartLockMessage.hasDeviceConfig()) { "Message does not contain device_config" }
        with(smartLockMessage.deviceConfig) {
            MqttDeviceConfig(
                nukiId,
                timeZoneId,
                configUpdateCount,
                readKeyCount,
                if (lastUpdated.isEmpty) null else lastUpdated.toStringUtf8()
            )
        }
    }
}
