/*
 * Turns a list of daily statistics events into CSV text. The text has a fixed header of 23 column
 * names, then one comma-joined row per event in list order, with rows separated by newlines.
 */
package io.obdavia

import io.obdavia.core.communication.event.keyturner.DailyStatisticsEvent

/** A smart lock's daily statistics for a service ticket: a header line, then one CSV line per day. */
class DailyStatisticsModel internal constructor(private val days: List<DailyStatisticsEvent>) {

    fun toCsv(): String {
        // Column order here must match the field order in the list below, or values land under the
        // wrong names.
        val header = "label,lock_state,unlock_count,lock_count,auto_lock_count,door_open_count," +
            "manual_unlock_count,keypad_unlock_count,ble_unlock_count,fob_unlock_count,failed_count," +
            "tamper_count,error_count,reboot_count,day_of_week,hour,minute,duration_seconds," +
            "battery_level,temperature,total_seconds,total_events,uptime_seconds"
        val lines = days.map {
            listOf(
                it.label, it.lockState, it.unlockCount, it.lockCount, it.autoLockCount, it.doorOpenCount,
                it.manualUnlockCount, it.keypadUnlockCount, it.bleUnlockCount, it.fobUnlockCount, it.failedCount,
                it.tamperCount, it.errorCount, it.rebootCount, it.dayOfWeek, it.hour, it.minute, it.durationSeconds,
                it.batteryLevel, it.temperature, it.totalSeconds, it.totalEvents, it.uptimeSeconds
            ).joinToString(",")
        }
        // An empty list yields just the header, with no trailing newline.
        return (listOf(header) + lines).joinToString("\n")
    }
}
