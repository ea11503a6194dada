package io.obdavia

/**
 * Base class for all internal log entries.
 *
 * <p>Every log entry has a set of common fields contained in [CommonInternalLogEntryData]:
 * the numerical log ID, a timestamp, a sequence number, the entry type, and the raw payload.</p>
 */
abstract class BaseLogEntry(val commonInternalLogEntryData: CommonInternalLogEntryData) : BleResponse() {

    /**
     * Every log entry reports 0x0066. Entries are told apart by getEntryType.
     */
    override fun getCommandId(): Short = 0x0066.toShort()

    /** Numerical log ID */
    open fun getLogId(): Int = commonInternalLogEntryData.logId

    /** Sequence number of the log entry */
    open fun getSequenceNumber(): Int = commonInternalLogEntryData.sequenceNumber

    /** Raw payload of the log entry */
    open fun getRawPayload(): ByteArray = commonInternalLogEntryData.rawPayload

    /** Details of the log entry timestamp */
    open fun getEntryDetails(): DateTimeValue = commonInternalLogEntryData.entryDetails

    /** Type of the log entry */
    open fun getEntryType(): Byte = commonInternalLogEntryData.entryType

    /**
     * An empty companion lets extensions be declared on BaseLogEntry.Companion.
     */
    companion object
}
