/*
 * Decrypts a framed MQTT payload with a read key and returns the inner command body. The outer
 * frame is a 24-byte nonce, a 4-byte little-endian sequence number, a 2-byte length and then the
 * ciphertext. The plaintext is checked by a trailing 2-byte checksum and by repeating the outer
 * sequence number, and after that the command id and the body are split off. Bad framing raises
 * IllegalArgumentException, failed integrity checks raise DecryptionException, and a failing
 * decrypt call raises ReadKeyDecryptionException.
 */
package io.obdavia.core.communication.connection.channels.mqtt.parser

import io.obdavia.AppContext
import io.obdavia.VersionFormatter
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.apache.log4j.Logger

/**
 * Utility object for decrypting MQTT messages
 */
object MessageDecryptor {

    private val logger = Logger.getLogger(MessageDecryptor::class.java)
    private val store = AppContext.instance.cryptoOperations

    fun decrypt(message: ByteArray, readKey: ByteArray): ByteArray {
        // The header takes 30 bytes, so a minimum of 31 means there must be at least one byte of
        // ciphertext.
        if (message.size < 31) {
            throw IllegalArgumentException("Message too short, expected at least 31 bytes, got ${message.size}");
        }
        val byteBuffer = ByteBuffer.wrap(message)
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN)

        // 24 byte nonce
        val nonce = ByteArray(24).also { byteBuffer.get(it) }

        // 4 byte sequential number
        val sequentialNumber = byteBuffer.getInt()

        // 2 byte payload length
        val payloadLength = byteBuffer.short.toInt() and 0xFFFF

        // For a 50-byte message the position here is 30, so the length field must read exactly 20.
        val remainingLength = message.size - byteBuffer.position();
        if (remainingLength != payloadLength) {
            throw IllegalArgumentException("Payload length mismatch: expected $payloadLength bytes, but have $remainingLength bytes remaining")
        }

        if (sequentialNumber != -1) {
            throw MqttMessageParser.DecryptionException()
        }

        val encryptedMessage = ByteArray(payloadLength).also { byteBuffer.get(it) }

        val decryptedMessage = try {
            store.decrypt(
                readKey,
                nonce,
                encryptedMessage
            )
        } catch (ex: Exception) {
            logger.warn("Failed to decrypt MQTT message", ex)
            // Any failure from the crypto store becomes ReadKeyDecryptionException, which
            // ReadKeyStateParser then tags with the device id.
            throw MqttMessageParser.ReadKeyDecryptionException()
        }

        if (decryptedMessage.size < 8) {
            throw IllegalArgumentException(
                "Decrypted message too short: expected at least 8 bytes, got ${decryptedMessage.size}"
            );
        }

        val decryptedByteBuffer = ByteBuffer.wrap(decryptedMessage)
        decryptedByteBuffer.order(ByteOrder.LITTLE_ENDIAN)

        // derive hash
        val data = ByteArray(decryptedMessage.size - 2) /* 2 byte hash*/
        decryptedByteBuffer.get(data)

        // 2 byte hash
        val hash = decryptedByteBuffer.short
        if (hash != VersionFormatter.checksum(data)) {
            throw MqttMessageParser.DecryptionException()
        }

        // reset buffer
        decryptedByteBuffer.rewind()

        // 4 byte sequential number
        if (decryptedByteBuffer.int != sequentialNumber) {
            throw MqttMessageParser.DecryptionException()
        }

        // 2 byte command id
        val commandId = decryptedByteBuffer.short
        if (logger.isTraceEnabled) {
            logger.trace("Decrypted MQTT message:type=0x${commandId.toString(16).uppercase()}")
        }

        // get message
        val messageLength = (decryptedMessage.size - decryptedByteBuffer.position() - 2)

        return ByteArray(messageLength).also { decryptedByteBuffer.get(it) }
    }
}
