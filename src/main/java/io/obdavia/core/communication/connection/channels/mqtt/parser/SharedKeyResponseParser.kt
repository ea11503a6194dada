/*
 * Parses an MQTT SmartLockMessage whose SmartLockResponse payload holds a command, and turns it
 * into a BleResponseMessage. The response's encrypted flag chooses between an
 * EncryptedMessageReader keyed by sharedKey and authId and a PlainMessageReader. Both readers work
 * through callbacks, so each is wrapped in suspendCancellableCoroutine and the coroutine resumes
 * from whichever callback fires first. Both paths build the command through ResponseFactory with
 * the stored deviceType and authId, and parse wraps any failure in Result.failure.
 */
package io.obdavia.core.communication.connection.channels.mqtt.parser

import io.obdavia.BleResponseMessage
import io.obdavia.MqttMessage
import io.obdavia.PlainMessageReader
import io.obdavia.ResponseFactory
import io.obdavia.EncryptedMessageReader
import io.obdavia.SmartLockMessage
import io.obdavia.core.communication.ble.CommandParseException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

class SharedKeyResponseParser(
    val deviceType: Int,
    val sharedKey: ByteArray,
    val authId: Int,
) : MqttMessageParser() {

    override suspend fun parse(message: ByteArray): Result<MqttMessage> {
        return try {
            val smartLockMessage = SmartLockMessage.parseFrom(message)

            if (!smartLockMessage.hasSmartLockResponse()) {
                throw IllegalArgumentException("Message does not contain SmartLockResponse")
            }

            val response = smartLockMessage.smartLockResponse
            val payload = response.payload.toByteArray()

            // Use the generic parsers to get the command response
            val result = if (response.encrypted) {
                parseEncryptedPayload(payload)
            } else {
                parsePlainPayload(payload)
            }

            Result.success(result)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    suspend fun parseEncryptedPayload(encryptedPayload: ByteArray): MqttMessage =
        suspendCancellableCoroutine { continuation ->
            val parser = object : EncryptedMessageReader(sharedKey, authId) {
                override fun onDecryptFailed() {
                    if (continuation.isActive) {
                        continuation.resumeWithException(DecryptionException())
                    }
                }

                // An auth id mismatch is reported as AuthIdException, whose code is 25 instead of
                // the base 24.
                override fun onAuthMismatch() {
                    if (continuation.isActive) {
                        continuation.resumeWithException(AuthIdException())
                    }
                }

                // The authId passed here is the one from the decoded message, and it shadows the
                // constructor value.
                override fun onMessage(commandId: Short, payload: ByteArray, authId: Int) {
                    try {
                        val command = ResponseFactory.create(
                            commandId,
                            payload,
                            4,
                            authId,
                            deviceType
                        )
                        if (continuation.isActive) {
                            continuation.resume(BleResponseMessage(command))
                        }
                    } catch (e: CommandParseException) {
                        if (continuation.isActive) {
                            continuation.resumeWithException(e)
                        }
                    }
                }
            }

            parser.receive(encryptedPayload)
        }

    suspend fun parsePlainPayload(payload: ByteArray): MqttMessage =
        suspendCancellableCoroutine { continuation ->
            val parser = object : PlainMessageReader(null, null) {
                override fun onReadFailure() {
                    if (continuation.isActive) {
                        // A read failure resumes with a bare Exception that carries no message.
                        continuation.resumeWithException(Exception())
                    }
                }

                override fun onMessage(commandId: Short, payload: ByteArray) {
                    val command = ResponseFactory.create(
                        commandId,
                        payload,
                        4,
                        authId,
                        deviceType
                    )

                    if (continuation.isActive) {
                        continuation.resume(BleResponseMessage(command))
                    }
                }
            }

            parser.read(payload)
        }
}
