package io.obdavia

import io.obdavia.core.communication.event.keyturner.TimeControlEntryReceivedEvent

/**
 * A time control entry as backed up: when (hour and minute, on the days set in allowedWeekdays)
 * the device does what timeControlMode says.
 */
data class TimeControlBackup(
    val index: Int,
    val hour: Int,
    val minute: Int,
    val timeControlMode: Byte,
    val allowedWeekdays: Byte,
    val enabled: Boolean,
) {
    companion object {
        /** The backup record of the entry a device sent. */
        fun from(event: TimeControlEntryReceivedEvent): TimeControlBackup {
            val entry = event.getEntry()
            return TimeControlBackup(
                entry.getId(),
                entry.getHour(),
                entry.getMinute(),
                entry.getTimeControlMode(),
                entry.getAllowedWeekdays(),
                entry.isEnabled()
            )
        }
    }
}
