/*
 * Converts three time control source types into one GeneralTimeControlEntry shape, copying id,
 * enabled flag, per-weekday flags, hour, minute and mode. In every overload the all-weekdays flag
 * is set before the seven day flags because each day setter reads it back through
 * getAllowedOnAllWeekdays; moving it later would make the days read whatever value the new entry
 * starts with. Only the WeekdayTimeControl overload also copies a combined weekday value through
 * setAllowedWeekdays.
 */
package io.obdavia;

import io.obdavia.core.communication.result.GeneralTimeControlEntry;
import io.obdavia.core.communication.result.TimeControlEntry;

public final class TimeControlEntryMapper {

    /**
     * A null source throws NullPointerException at the first accessor; hour and minute are copied
     * without range checks.
     */
    public static TimeControlEntry toTimeControlEntry(TimeControlSettings pSource) {
        GeneralTimeControlEntry result = new GeneralTimeControlEntry();

        result.setId(pSource.n());
        result.setEnabled(pSource.isEnabled());
        result.setAllowedOnAllWeekdays(pSource.N());
        // From here on, each day is ORed with the entry's all-weekdays flag, so an entry allowed on
        // all weekdays keeps every day.
        result.setAllowedOnSunday(result.getAllowedOnAllWeekdays() || pSource.I());
        // Example: all-weekdays false, I() true and H() false gives Sunday true and Saturday
        // false; all-weekdays true makes every day true.
        result.setAllowedOnSaturday(result.getAllowedOnAllWeekdays() || pSource.H());
        result.setAllowedOnFriday(result.getAllowedOnAllWeekdays() || pSource.E());
        result.setAllowedOnThursday(result.getAllowedOnAllWeekdays() || pSource.M());
        result.setAllowedOnWednesday(result.getAllowedOnAllWeekdays() || pSource.J());
        result.setAllowedOnTuesday(result.getAllowedOnAllWeekdays() || pSource.G());
        result.setAllowedOnMonday(result.getAllowedOnAllWeekdays() || pSource.K());
        result.setMinute(pSource.p());
        result.setHour(pSource.q());
        result.setTimeControlMode(pSource.o());

        return result;
    }

    /**
     * Same mapping from a TimeControlEntry2, whose named accessors feed the same setters, with
     * getLockAction supplying the mode.
     */
    public static TimeControlEntry toTimeControlEntry(TimeControlEntry2 pSource) {
        GeneralTimeControlEntry result = new GeneralTimeControlEntry();

        result.setId(pSource.getEntryId());
        result.setEnabled(pSource.isEnabled());
        result.setAllowedOnAllWeekdays(pSource.isNoWeekdayAllowed());
        result.setAllowedOnSunday(result.getAllowedOnAllWeekdays() || pSource.isSundayAllowed());
        result.setAllowedOnSaturday(result.getAllowedOnAllWeekdays() || pSource.isSaturdayAllowed());
        result.setAllowedOnFriday(result.getAllowedOnAllWeekdays() || pSource.isFridayAllowed());
        result.setAllowedOnThursday(result.getAllowedOnAllWeekdays() || pSource.isThursdayAllowed());
        result.setAllowedOnWednesday(result.getAllowedOnAllWeekdays() || pSource.isWednesdayAllowed());
        result.setAllowedOnTuesday(result.getAllowedOnAllWeekdays() || pSource.isTuesdayAllowed());
        result.setAllowedOnMonday(result.getAllowedOnAllWeekdays() || pSource.isMondayAllowed());
        // Time is copied as stored; no conversion between hour and minute happens here.
        result.setMinute(pSource.getTimeMinute());
        result.setHour(pSource.getTimeHour());
        result.setTimeControlMode(pSource.getLockAction());

        return result;
    }

    public static TimeControlEntry toTimeControlEntry(WeekdayTimeControl pSource) {
        GeneralTimeControlEntry result = new GeneralTimeControlEntry();

        result.setId(pSource.n());
        result.setEnabled(pSource.isEnabled());
        // The combined weekday value is copied as is, alongside the separate day flags, which are
        // still ORed with the all-weekdays flag below.
        result.setAllowedWeekdays(pSource.F());
        result.setAllowedOnAllWeekdays(pSource.N());
        result.setAllowedOnSunday(result.getAllowedOnAllWeekdays() || pSource.I());
        result.setAllowedOnSaturday(result.getAllowedOnAllWeekdays() || pSource.H());
        result.setAllowedOnFriday(result.getAllowedOnAllWeekdays() || pSource.E());
        result.setAllowedOnThursday(result.getAllowedOnAllWeekdays() || pSource.M());
        result.setAllowedOnWednesday(result.getAllowedOnAllWeekdays() || pSource.J());
        result.setAllowedOnTuesday(result.getAllowedOnAllWeekdays() || pSource.G());
        result.setAllowedOnMonday(result.getAllowedOnAllWeekdays() || pSource.K());
        result.setMinute(pSource.p());
        result.setHour(pSource.q());
        result.setTimeControlMode(pSource.o());

        return result;
    }

}
