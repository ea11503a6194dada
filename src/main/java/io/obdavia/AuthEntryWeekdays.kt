package io.obdavia

import io.obdavia.core.communication.result.AuthEntry
import java.util.Calendar

/**
 * The weekdays an entry's time window applies to, by Calendar day (the keys that
 * WeekdayNames.orderedWeekDays gives the toggles). All weekdays count when the entry allows every day.
 */
object AuthEntryWeekdays {

    @JvmStatic
    fun flagsOf(entry: AuthEntry): Map<Int, Boolean> {
        val all = entry.allowedOnAllWeekdays
        return mapOf(
            Calendar.MONDAY to (all || entry.allowedOnMonday),
            Calendar.TUESDAY to (all || entry.allowedOnTuesday),
            Calendar.WEDNESDAY to (all || entry.allowedOnWednesday),
            Calendar.THURSDAY to (all || entry.allowedOnThursday),
            Calendar.FRIDAY to (all || entry.allowedOnFriday),
            Calendar.SATURDAY to (all || entry.allowedOnSaturday),
            Calendar.SUNDAY to (all || entry.allowedOnSunday),
        )
    }

    /**
     * Allows or forbids one weekday (a Calendar day). An entry that allows every day is first
     * turned into one that allows each day singly, so that the one day can be changed.
     */
    @JvmStatic
    fun setFlag(entry: AuthEntry, day: Int, allowed: Boolean) {
        if (entry.allowedOnAllWeekdays) {
            entry.allowedOnAllWeekdays = false
            for (weekday in flagsOf(entry).keys) {
                setDay(entry, weekday, true)
            }
        }
        setDay(entry, day, allowed)
    }

    private fun setDay(entry: AuthEntry, day: Int, allowed: Boolean) {
        when (day) {
            Calendar.MONDAY -> entry.allowedOnMonday = allowed
            Calendar.TUESDAY -> entry.allowedOnTuesday = allowed
            Calendar.WEDNESDAY -> entry.allowedOnWednesday = allowed
            Calendar.THURSDAY -> entry.allowedOnThursday = allowed
            Calendar.FRIDAY -> entry.allowedOnFriday = allowed
            Calendar.SATURDAY -> entry.allowedOnSaturday = allowed
            Calendar.SUNDAY -> entry.allowedOnSunday = allowed
        }
    }
}
