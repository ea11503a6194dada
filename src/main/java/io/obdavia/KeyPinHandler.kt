package io.obdavia

import io.obdavia.core.communication.connection.channels.mqtt.parser.ReadKeyStateParser

/**
 * The device's state topic: its messages are encrypted with the authorization's read key, so the
 * handler parses them with that key and the key's count (ReadKeyStateParser) and hands the decrypted
 * device state to the state manager.
 */
class KeyPinHandler(
    private val nukiId: Int,
    private val deviceUuid: String,
    private val deviceStateManager: MqttDeviceStateManager,
    readKey: ByteArray?,
    readKeyCount: Int
) : ConnectionHandler() {

    override val parser = ReadKeyStateParser(nukiId, readKey, readKeyCount)

    /**
     * Topic path carries the device UUID; toString masks it so logs do not expose the UUID.
     */
    override val path: String
        get() = String.format("device/%s/state", deviceUuid)

    /**
     * Only a decrypted device state goes to the state manager; any other message is returned unchanged.
     */
    override suspend fun handleMessage(message: MqttMessage): MqttMessage? {
        return if (message is DeviceStateMessage) {
            deviceStateManager.onStateMessage(message)
        } else {
            message
        }
    }

    override fun toString(): String {
        return String.format("device/%s/state", "***")
    }
}
