package io.obdavia

import io.obdavia.core.communication.ble.CommandCreationException
import io.obdavia.core.communication.ble.CommandPayloadUnknownException
import java.lang.reflect.InvocationTargetException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Locale

/**
 * Decodes internal log entries.
 *
 * Each log entry is prefixed with common fields (log ID, timestamp, sequence number, and entry type)
 * followed by type-specific data.
 *
 * Inputs:
 * - command: the command definition.
 * - message: Byte array representing the log entry payload.
 *
 * Outputs:
 * - Returns a BleResponse representing the specific log entry.
 *
 * @param mappings Array of [TypeIdentified] mappings from entry type IDs to entry classes.
 */
internal class LogEntryDecoder(private val mappings: Array<TypeIdentified>) :
    ResponseTransformer {

    override fun transform(command: CommandDefinition, message: ByteArray, authId: Int): BleResponse {
        // All multi-byte fields are read little-endian.
        val messageBuffer = ByteBuffer.wrap(message).order(ByteOrder.LITTLE_ENDIAN)
        val rawPayload = ByteArray(48)
        // Copies the first 48 bytes as the raw payload. A shorter message throws
        // BufferUnderflowException here.
        messageBuffer.get(rawPayload)
        // Rewinds so the common fields are parsed from byte 0 again.
        messageBuffer.rewind()

        // parse common fields
        val logId = messageBuffer.int
        val timestamp = BleResponse.readDateTime(messageBuffer)
        val sequenceNumber = messageBuffer.int
        val entryType = messageBuffer.get()
        // a zero day or month is replaced by 1
        timestamp?.let { if (it.day.toInt() == 0) it.day = 1 }
        timestamp?.let { if (it.month.toInt() == 0) it.month = 1 }

        // timestamp!! throws NullPointerException if readDateTime returned null.
        val commonInternalLogEntryData = CommonInternalLogEntryData(
            logId = logId,
            entryDetails = timestamp!!,
            sequenceNumber = sequenceNumber,
            entryType = entryType,
            rawPayload = rawPayload
        )

        // construct type specific class
        mappings.forEach {
            // The first mapping with a matching type ID wins. Later duplicates are never reached.
            if (it.typeId == entryType) {
                val type = it.typeClass
                // The buffer is passed on positioned just after the type byte.
                return createEntry(type, commonInternalLogEntryData, messageBuffer)
            }
        }

        // type unknown
        val message =
            String.format(
                Locale.ENGLISH,
                "received unknown internal log entry type 0x%02X",
                entryType
            )
        // Thrown when no mapping matches. %02X formats the byte unsigned, e.g. 5 becomes 0x05 and
        // -1 becomes 0xFF.
        throw CommandPayloadUnknownException(message)
    }

    /**
     * Creates the specific log entry response object using reflection.
     *
     * This method uses reflection to locate the constructor of the given response type that accepts
     * CommonInternalLogEntryData. It then creates an instance and initializes it with the type-specific
     * portion of the ByteBuffer.
     *
     * Inputs:
     * - type: Class of the specific log entry type.
     * - commonInternalLogEntryData: Parsed common fields.
     * - data: ByteBuffer containing the remaining payload.
     *
     * Outputs:
     * - Returns a BleResponse instance corresponding to the specific log entry.
     *
     * @param type The class of the log entry type to instantiate.
     * @param commonInternalLogEntryData Parsed common fields for the log entry.
     * @param data ByteBuffer containing the remaining payload.
     * @return A BleResponse instance corresponding to the specific log entry.
     */
    private fun createEntry(
        type: Class<out BleResponse>,
        commonInternalLogEntryData: CommonInternalLogEntryData,
        data: ByteBuffer
    ): BleResponse {
        return try {
            // getConstructor only finds a public constructor taking exactly
            // CommonInternalLogEntryData.
            val entry = type
                .getConstructor(CommonInternalLogEntryData::class.java)
                .newInstance(commonInternalLogEntryData)
            entry.readPayload(data)
            entry
        } catch (e: InvocationTargetException) {
            // Unwraps the reflection wrapper so the constructor's own exception becomes the cause.
            throw CommandCreationException(e.cause)
        } catch (e: NoSuchMethodException) {
            throw CommandCreationException("class ${type.name} is missing a (data) constructor!")
        } catch (all: Exception) {
            // Failures thrown by deserialize land here and are wrapped as well.
            throw CommandCreationException(all)
        }
    }
}
