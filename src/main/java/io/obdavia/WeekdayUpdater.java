package io.obdavia;

import io.obdavia.core.communication.result.TimeControlEntry;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Reads and sets the days of a time control entry's weekday mask by Calendar day (the keys that
 * WeekdayNames.orderedWeekDays gives the toggles). Monday is the high bit, 64, down to Sunday at 1.
 */
public final class WeekdayUpdater {

    private WeekdayUpdater() {
    }

    private static int bit(int calendarDay) {
        switch (calendarDay) {
            case Calendar.MONDAY: return 64;
            case Calendar.TUESDAY: return 32;
            case Calendar.WEDNESDAY: return 16;
            case Calendar.THURSDAY: return 8;
            case Calendar.FRIDAY: return 4;
            case Calendar.SATURDAY: return 2;
            case Calendar.SUNDAY: return 1;
            default: throw new IllegalArgumentException("no weekday: " + calendarDay);
        }
    }

    /** Sets or clears one day in the entry's mask. */
    public static void updateWeekday(TimeControlEntry entry, int calendarDay, boolean enabled) {
        int mask = entry.getWeekdayMask() & 0x7F;
        mask = enabled ? mask | bit(calendarDay) : mask & ~bit(calendarDay);
        entry.setWeekdayMask((byte) mask);
    }

    /** Each Calendar day mapped to whether the entry's mask holds it. */
    public static HashMap<Integer, Boolean> getWeekdayMap(TimeControlEntry entry) {
        HashMap<Integer, Boolean> days = new HashMap<>();
        int mask = entry.getWeekdayMask();
        for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
            days.put(day, (mask & bit(day)) != 0);
        }
        return days;
    }
}
