package io.obdavia;

import io.obdavia.core.communication.result.TimeControlEntry;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Reads and sets the days of a time control entry by Calendar day (the keys that
 * WeekdayNames.orderedWeekDays gives the toggles), through the entry's per-day flags.
 */
public final class WeekdayUpdater {

    private WeekdayUpdater() {
    }

    /** Sets or clears one day of the entry. */
    public static void updateWeekday(TimeControlEntry entry, int calendarDay, boolean enabled) {
        switch (calendarDay) {
            case Calendar.MONDAY: entry.setAllowedOnMonday(enabled); break;
            case Calendar.TUESDAY: entry.setAllowedOnTuesday(enabled); break;
            case Calendar.WEDNESDAY: entry.setAllowedOnWednesday(enabled); break;
            case Calendar.THURSDAY: entry.setAllowedOnThursday(enabled); break;
            case Calendar.FRIDAY: entry.setAllowedOnFriday(enabled); break;
            case Calendar.SATURDAY: entry.setAllowedOnSaturday(enabled); break;
            case Calendar.SUNDAY: entry.setAllowedOnSunday(enabled); break;
            default: throw new IllegalArgumentException("no weekday: " + calendarDay);
        }
    }

    /** Each Calendar day mapped to whether the entry allows it. */
    public static HashMap<Integer, Boolean> getWeekdayMap(TimeControlEntry entry) {
        HashMap<Integer, Boolean> days = new HashMap<>();
        days.put(Calendar.MONDAY, entry.getAllowedOnMonday());
        days.put(Calendar.TUESDAY, entry.getAllowedOnTuesday());
        days.put(Calendar.WEDNESDAY, entry.getAllowedOnWednesday());
        days.put(Calendar.THURSDAY, entry.getAllowedOnThursday());
        days.put(Calendar.FRIDAY, entry.getAllowedOnFriday());
        days.put(Calendar.SATURDAY, entry.getAllowedOnSaturday());
        days.put(Calendar.SUNDAY, entry.getAllowedOnSunday());
        return days;
    }
}
