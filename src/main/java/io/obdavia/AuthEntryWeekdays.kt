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
}
