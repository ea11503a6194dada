package io.obdavia

/**
 * The fields every internal log entry carries: its numerical log ID, its timestamp, its sequence
 * number, its entry type and the raw payload it was read from.
 */
data class CommonInternalLogEntryData(
    val logId: Int,
    val entryDetails: DateTimeValue,
    val sequenceNumber: Int,
    val entryType: Byte,
    val rawPayload: ByteArray
)
