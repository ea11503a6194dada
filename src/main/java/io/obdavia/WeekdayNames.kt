/*
 * Turns java.util.Calendar day-of-week constants into localized names and a week ordered for the
 * locale. Each method reads Locale.getDefault() on every call, so its results follow the current
 * default locale. Any value outside the seven Calendar day constants yields an empty name.
 */
package io.obdavia

import java.time.DayOfWeek
import java.time.format.TextStyle
import java.util.Calendar
import java.util.Locale

object WeekdayNames {
    @JvmStatic
    fun fullDayName(day: Int): String {
        // Calendar numbers days from SUNDAY = 1, while DayOfWeek starts at MONDAY, so each
        // constant is mapped by name rather than converted by number.
        return when (day) {
            Calendar.MONDAY -> DayOfWeek.MONDAY.getDisplayName(TextStyle.FULL_STANDALONE, Locale.getDefault())
            Calendar.TUESDAY -> DayOfWeek.TUESDAY.getDisplayName(TextStyle.FULL_STANDALONE, Locale.getDefault())
            Calendar.WEDNESDAY -> DayOfWeek.WEDNESDAY.getDisplayName(TextStyle.FULL_STANDALONE, Locale.getDefault())
            Calendar.THURSDAY -> DayOfWeek.THURSDAY.getDisplayName(TextStyle.FULL_STANDALONE, Locale.getDefault())
            Calendar.FRIDAY -> DayOfWeek.FRIDAY.getDisplayName(TextStyle.FULL_STANDALONE, Locale.getDefault())
            Calendar.SATURDAY -> DayOfWeek.SATURDAY.getDisplayName(TextStyle.FULL_STANDALONE, Locale.getDefault())
            Calendar.SUNDAY -> DayOfWeek.SUNDAY.getDisplayName(TextStyle.FULL_STANDALONE, Locale.getDefault())
            else -> ""
        }
    }

    @JvmStatic
    fun shortDayName(day: Int): CharSequence {
        val name = when (day) {
            Calendar.MONDAY -> DayOfWeek.MONDAY.getDisplayName(TextStyle.SHORT_STANDALONE, Locale.getDefault())
            Calendar.TUESDAY -> DayOfWeek.TUESDAY.getDisplayName(TextStyle.SHORT_STANDALONE, Locale.getDefault())
            Calendar.WEDNESDAY -> DayOfWeek.WEDNESDAY.getDisplayName(TextStyle.SHORT_STANDALONE, Locale.getDefault())
            Calendar.THURSDAY -> DayOfWeek.THURSDAY.getDisplayName(TextStyle.SHORT_STANDALONE, Locale.getDefault())
            Calendar.FRIDAY -> DayOfWeek.FRIDAY.getDisplayName(TextStyle.SHORT_STANDALONE, Locale.getDefault())
            Calendar.SATURDAY -> DayOfWeek.SATURDAY.getDisplayName(TextStyle.SHORT_STANDALONE, Locale.getDefault())
            Calendar.SUNDAY -> DayOfWeek.SUNDAY.getDisplayName(TextStyle.SHORT_STANDALONE, Locale.getDefault())
            else -> ""
        }
        // Names of two characters or fewer, including the empty fallback, pass through unchanged.
        // Longer ones are cut to their first two characters and upper-cased; uppercase() uses the
        // invariant locale, not the default one. For example "Mon" becomes "MO".
        return if(name.length <= 2) {
            name
        } else {
            name.substring(0, 2).uppercase()
        }
    }

    @JvmStatic
    fun orderedWeekDays(): ArrayList<Int> {
        val predefinedWeekDays = listOf(
            Calendar.SUNDAY, Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY,
            Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY
        )

        // firstDayOfWeek is always one of the seven constants, so the indexOf below never returns
        // -1.
        val weekStartDay = Calendar.getInstance(Locale.getDefault()).firstDayOfWeek
        val weekDaysReordered = predefinedWeekDays.indices.mapTo(ArrayList<Int>()) {
            // Rotates the Sunday-first list so that it starts at the locale's first day. For a
            // Monday-first locale indexOf gives 1, and the last step reads (1 + 6) % 7 = 0,
            // placing SUNDAY last.
            predefinedWeekDays[(predefinedWeekDays.indexOf(weekStartDay) + it) % predefinedWeekDays.size]
        }

        // A new mutable list is built on every call, so a caller may change it freely.
        return weekDaysReordered
    }
}
