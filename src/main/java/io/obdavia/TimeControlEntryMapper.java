package io.obdavia;

import io.obdavia.core.communication.result.GeneralTimeControlEntry;
import io.obdavia.core.communication.result.TimeControlEntry;

public final class TimeControlEntryMapper {

    /**
     * Builds a new entry on each call; pSource must not be null.
     */
    public static TimeControlEntry toTimeControlEntry(TimeControlSettings pSource) {
        GeneralTimeControlEntry result = new GeneralTimeControlEntry();

        result.setId(pSource.n());
        result.setEnabled(pSource.isEnabled());
        result.setYearly(pSource.N());
        // From here on, each flag is ORed with the entry's current recurring flag. After
        // setRecurring stores true, every later flag through daily is forced true, so reordering
        // these calls changes the result.
        result.setWeekly(result.isRecurring() || pSource.I());
        result.setRecurring(result.isRecurring() || pSource.H());
        result.setHolidayPeriod(result.isRecurring() || pSource.E());
        result.setOnce(result.isRecurring() || pSource.M());
        result.setMonthly(result.isRecurring() || pSource.J());
        result.setSpecialDay(result.isRecurring() || pSource.G());
        result.setDaily(result.isRecurring() || pSource.K());
        result.setMinute(pSource.p());
        result.setHour(pSource.q());
        result.setWeekdayMask(pSource.o());

        return result;
    }

    /**
     * Same call order and recurring carry-over as the first overload, reading from
     * TimeControlEntry2 instead.
     */
    public static TimeControlEntry toTimeControlEntry(TimeControlEntry2 pSource) {
        GeneralTimeControlEntry result = new GeneralTimeControlEntry();

        result.setId(pSource.getEntryId());
        result.setEnabled(pSource.isEnabled());
        result.setYearly(pSource.isNoWeekdayAllowed());
        result.setWeekly(result.isRecurring() || pSource.isSundayAllowed());
        result.setRecurring(result.isRecurring() || pSource.isSaturdayAllowed());
        result.setHolidayPeriod(result.isRecurring() || pSource.isFridayAllowed());
        result.setOnce(result.isRecurring() || pSource.isThursdayAllowed());
        result.setMonthly(result.isRecurring() || pSource.isWednesdayAllowed());
        result.setSpecialDay(result.isRecurring() || pSource.isTuesdayAllowed());
        result.setDaily(result.isRecurring() || pSource.isMondayAllowed());
        result.setMinute(pSource.getTimeHour());
        result.setHour(pSource.getTimeMinute());
        result.setWeekdayMask(pSource.getLockAction());

        return result;
    }

    /**
     * Same as the first overload, except allowed weekdays are set first.
     */
    public static TimeControlEntry toTimeControlEntry(WeekdayTimeControl pSource) {
        GeneralTimeControlEntry result = new GeneralTimeControlEntry();

        result.setId(pSource.n());
        result.setEnabled(pSource.isEnabled());
        result.setAllowedWeekdays(pSource.F());
        result.setYearly(pSource.N());
        result.setWeekly(result.isRecurring() || pSource.I());
        result.setRecurring(result.isRecurring() || pSource.H());
        result.setHolidayPeriod(result.isRecurring() || pSource.E());
        result.setOnce(result.isRecurring() || pSource.M());
        result.setMonthly(result.isRecurring() || pSource.J());
        result.setSpecialDay(result.isRecurring() || pSource.G());
        result.setDaily(result.isRecurring() || pSource.K());
        result.setMinute(pSource.p());
        result.setHour(pSource.q());
        result.setWeekdayMask(pSource.o());

        return result;
    }

}
