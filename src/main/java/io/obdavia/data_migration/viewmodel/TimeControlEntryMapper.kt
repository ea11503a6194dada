/*
 * Converts a received time-control entry into TimeControlEntryData, keeping the enabled flag,
 * weekdays and mode and narrowing hour and minute with toByte. Any other event type throws
 * ClassCastException.
 */
package io.obdavia.data_migration.viewmodel

import io.obdavia.TimeControlEntryData
import io.obdavia.core.communication.event.Event
import io.obdavia.core.communication.event.keyturner.TimeControlEntryReceivedEvent

object TimeControlEntryMapper : (Event) -> TimeControlEntryData {
    override fun invoke(event: Event): TimeControlEntryData {
        val entry = (event as TimeControlEntryReceivedEvent).entry
        return TimeControlEntryData(
            entry.isEnabled,
            entry.allowedWeekdays,
            entry.hour.toByte(),
            entry.minute.toByte(),
            entry.timeControlMode
        )
    }
}
