package io.obdavia

import io.obdavia.core.communication.connection.channels.mqtt.parser.MqttMessageParser

/** Reads the device_connection_info payload of a device's connection_info topic. */
class DeviceConnectionInfoParser(private val nukiId: Int) : MqttMessageParser() {

    /**
     * Parse failures and a message without device_connection_info both come back as a failed
     * Result rather than a thrown exception. An empty update time is given as null.
     */
    override suspend fun parse(message: ByteArray): Result<MqttMessage> = runCatching {
        val smartLockMessage = SmartLockMessage.parseFrom(message)
        require(smartLockMessage.hasDeviceConnectionInfo()) { "Message does not contain device_connection_info" }
        with(smartLockMessage.deviceConnectionInfo) {
            MqttConnectionInfo(
                nukiId,
                wifiConnectionStatus,
                wifiConnectionStrength,
                threadConnectionStatus,
                remoteAccessStatus,
                lastUpdated.toStringUtf8().ifEmpty { null },
            )
        }
    }
}
