package io.obdavia

import io.obdavia.core.communication.result.InternalLogEntry

/**
 * A smart lock's internal log entries for a service ticket: as text (one CSV line per entry) and
 * as the raw bytes of the entries that carry them.
 */
class SmartLockInternalLogModel(entries: List<InternalLogEntry>) {

    val logText: String = entries.joinToString("\n") { it.toCsv() }

    val rawEntries: List<InternalLogEntry> = entries.filter { it.getData() != null }

    val rawData: List<ByteArray> = rawEntries.mapNotNull { it.getData() }
}
