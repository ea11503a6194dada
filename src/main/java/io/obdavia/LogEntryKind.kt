package io.obdavia

/**
 * The kinds of a smart lock's internal log entries (command 0x66) by their one-byte type, each
 * with the entry class that reads its payload (LogEntryDecoder picks by it): 0x01, a lock action
 * with its drive and battery figures.
 */
enum class LogEntryKind(override val typeId: Byte, override val typeClass: Class<out BleResponse>) : TypeIdentified {
    LOCK_ACTION(0x01, LockLogEntry::class.java),
}
