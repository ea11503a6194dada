/*
 * Turns an MQTT payload into a firmware update event. It first reads the bytes as a wrapped
 * SmartLockMessage, falls back to a bare FirmwareUpdateResponse, then copies the fields into a
 * SmartLockMqttFirmwareUpdateResponse carried by FirmwareUpdateEvent. Any exception, including one
 * from the raw fallback, is returned as Result.failure instead of being thrown.
 */
package io.obdavia

import com.google.protobuf.ByteString

import io.obdavia.core.communication.connection.channels.mqtt.parser.MqttMessageParser
import io.obdavia.core.communication.connection.channels.websocket.event.SmartLockMqttFirmwareUpdateResponse

import org.apache.log4j.Logger

class FirmwareUpdateResponseParser : MqttMessageParser() {
    private val logger = Logger.getLogger(FirmwareUpdateResponseParser::class.java)

    override suspend fun parse(message: ByteArray): Result<MqttEvent> =
        try {
            // Try parsing as wrapped Message first, then fall back to raw FirmwareUpdateResponse
            val response =
                try {
                    // A wrapper that parses but lacks the response field, or a payload that fails
                    // to parse as a wrapper, both yield null so the raw parse below runs.
                    val wrappedMessage = SmartLockMessage.parseFrom(message)
                    if (wrappedMessage.hasFirmwareUpdateResponse()) {
                        logger.debug("Parsed firmware update response from wrapped Message")
                        wrappedMessage.getFirmwareUpdateResponse()
                    } else {
                        logger.warn("Message wrapper exists but doesn't contain FirmwareUpdateResponse, trying raw parsing")
                        null
                    }
                } catch (e: Exception) {
                    logger.debug("Failed to parse as wrapped Message, trying raw FirmwareUpdateResponse: ${e.message}")
                    null
                } ?: run {
                    logger.debug("Parsing as raw FirmwareUpdateResponse (legacy protocol)")
                    FirmwareUpdateResponse.parseFrom(message)
                }

            val dto =
                SmartLockMqttFirmwareUpdateResponse().apply {
                    setUpdateAvailable(response.getUpdateAvailable())
                    setBusy(response.getBusy())
                    setInstallType(response.getInstallType())
                    setLatestVersion(response.getVersion().formatVersion())
                    setTotalSize(response.getTotalSize())
                    // Empty protobuf strings and an empty checksum are stored as null rather than
                    // as blank values.
                    setUrl(response.getUrl().ifEmpty { null })
                    setChecksum(response.getChecksum().toByteArray().takeIf { it.isNotEmpty() })
                    setBeta(response.getBeta())
                    setNote(response.getNote().ifEmpty { null })
                }
            Result.success(FirmwareUpdateEvent(dto))
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Accepts exactly three bytes and masks each to unsigned, so bytes 1, 0xFF, 3 give "1.255.3";
     * an empty or other-length value gives null.
     */
    private fun ByteString.formatVersion(): String? {
        if (isEmpty) return null
        val bytes = toByteArray()
        if (bytes.size != 3) return null
        return "${bytes[0].toInt() and 0xFF}.${bytes[1].toInt() and 0xFF}.${bytes[2].toInt() and 0xFF}"
    }
}
