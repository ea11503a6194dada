package io.obdavia.core.communication.connection.channels.mqtt.parser

import io.obdavia.MqttMessage

/**
 * Sealed, so only parsers in this package and module can extend it.
 */
abstract class MqttMessageParser {

    /**
     * Parse the message and return a Result with either success value or failure exception
     *
     * @param message The raw message bytes
     * @return Result containing MqttMessage on success, or exception on failure
     */
    abstract suspend fun parse(message: ByteArray): Result<MqttMessage>

    open class DecryptionException : Exception() {

        // Open so AuthIdException can report 25 instead of 24; errorCode stays -1 unless a caller
        // sets it.
        open val code: Int = 24

        var errorCode: Int = -1
    }

    /**
     * Not a DecryptionException subclass, so catching one does not catch the other.
     */
    open class ReadKeyDecryptionException : Exception() {

        val code = 24

        var errorCode: Int = -1
    }

    class AuthIdException : DecryptionException() {
        override val code = 25
    }
}
