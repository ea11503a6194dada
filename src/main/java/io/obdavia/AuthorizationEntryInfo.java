package io.obdavia;

/**
 * An authorization entry as a device reports it (reply 69): its name, validity, and, when it is
 * time limited, the allowed period, weekdays and daily window. Read-only.
 */
public interface AuthorizationEntryInfo {

    String getName();

    DateTimeValue getStartTime();

    DateTimeValue getEndTime();

    boolean isEnabled();

    short getSequence();

    boolean isTimeLimited();

    DateTimeValue getAllowedFromTimestamp();

    DateTimeValue getAllowedUntilTimestamp();

    byte getAllowedWeekdays();

    boolean hasNoAllowedWeekdays();

    boolean isMondayAllowed();

    boolean isTuesdayAllowed();

    boolean isWednesdayAllowed();

    boolean isThursdayAllowed();

    boolean isFridayAllowed();

    boolean isSaturdayAllowed();

    boolean isSundayAllowed();

    byte getAllowedFromWeekdayHour();

    byte getAllowedFromWeekdayMinute();

    byte getAllowedUntilWeekdayHour();

    byte getAllowedUntilWeekdayMinute();
}
