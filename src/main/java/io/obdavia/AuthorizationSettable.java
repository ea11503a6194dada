package io.obdavia;

/**
 * Setters of an authorization entry's access schedule: the weekdays (Monday is bit 0), the time limit, the
 * allowed from/until timestamps and weekday times, the enabled flag and the name.
 */
public interface AuthorizationSettable {
    void allowAllWeekdays();

    void allowMonday();

    void setTimeLimited(boolean backgroundMode);

    void allowSaturday();

    void allowThursday();

    void allowSunday();

    void allowWednesday();

    void allowFriday();

    void allowTuesday();

    void setAllowedUntilWeekdayHour(byte command);

    void setAllowedFromWeekdayHour(byte status);

    void setAllowedUntilTimestamp(DateTimeValue dateTimeValue);

    void setAllowedUntilWeekdayMinute(byte level);

    void setAllowedFromWeekdayMinute(byte priority);

    void setAllowedFromTimestamp(DateTimeValue dateTimeValue);

    void setEnabled(boolean enabled);

    void setName(String name);
}
