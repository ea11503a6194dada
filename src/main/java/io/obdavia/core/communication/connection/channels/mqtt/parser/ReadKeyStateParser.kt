/*
 * Turns an MQTT state message for one device into a DeviceStateMessage by decrypting it with the
 * device's read key. The outer SmartLockMessage carries a key id and the ciphertext, and the key
 * id must equal readKeyCount. MessageDecryptor then recovers the plaintext, and the inner
 * SmartLockMessage must hold a device state. A missing, stale or rejected key comes back as
 * ReadKeyDecryptionException with errorCode set to nukiId, and every failure is returned as
 * Result.failure instead of being thrown.
 */
package io.obdavia.core.communication.connection.channels.mqtt.parser

import io.obdavia.DeviceStateMessage
import io.obdavia.MqttMessage
import io.obdavia.PayloadCodec
import io.obdavia.SmartLockMessage
import org.apache.log4j.Logger

class ReadKeyStateParser(
    private val nukiId: Int,
    private val readKey: ByteArray?,
    private val readKeyCount: Int,
) : MqttMessageParser() {

    private val logger = Logger.getLogger(ReadKeyStateParser::class.java)

    override suspend fun parse(message: ByteArray): Result<MqttMessage> {
        return try {
            // A null key fails before any parsing, and the device id is attached to the exception.
            if (readKey == null) {
                logger.debug("Got no ReadKey yet, requesting new one")
                throw ReadKeyDecryptionException().apply { errorCode = nukiId }
            }

            val smartLockMessage = SmartLockMessage.parseFrom(message)
            val count = smartLockMessage.readKeyEncryptedResponse.keyId

            if (readKeyCount != count) {
                logger.debug("ReadKey count mismatch, requesting new read key")
                throw ReadKeyDecryptionException().apply { errorCode = nukiId }
            }

            val encryptedMessage = smartLockMessage.readKeyEncryptedResponse.encryptedKey.toByteArray()

            val decryptedPlainMsg = try {
                logger.debug("Decrypting MQTT state message")
                MessageDecryptor.decrypt(encryptedMessage, readKey)
            } catch (ex: ReadKeyDecryptionException) {
                logger.error("Failed to decrypt MQTT message - invalid read key", ex)
                throw ReadKeyDecryptionException().apply { errorCode = nukiId }
            } catch (ex: Exception) {
                logger.error("Failed to decrypt MQTT message", ex)
                throw ex
            }

            val decryptedMessage = SmartLockMessage.parseFrom(decryptedPlainMsg)

            if (!decryptedMessage.hasDeviceState()) {
                throw IllegalArgumentException("Message does not contain device_state")
            }

            val deviceState = decryptedMessage.deviceState
            val deviceStateMessage = DeviceStateMessage(
                id = nukiId,
                lockState = deviceState.lockState.number,
                doorSensor = deviceState.doorSensorState.number,
                nukiState = deviceState.nukiState.number,
                battery = deviceState.isEnabled,
                triggerState = deviceState.triggerState.number,
                trackingId = deviceState.count,
                payloadValues = PayloadCodec.parse(deviceState.payload)
            )

            Result.success(deviceStateMessage)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}
