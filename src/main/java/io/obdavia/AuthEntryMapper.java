package io.obdavia;

import io.obdavia.core.communication.result.AuthEntry;

/**
 * Copies an authorization entry's name, flags, validity period and weekday time window onto a
 * command that writes it to the device. The command's own id fields are set by the caller.
 */
public final class AuthEntryMapper {

    private AuthEntryMapper() {
    }

    public static void apply(AuthEntry entry, AuthorizationSettable target) {
        target.setName(entry.getName());
        target.setEnabled(entry.isEnabled());
        target.setTimeLimited(entry.getTimeLimited());
        if (entry.getTimeLimited()) {
            target.setAllowedFromTimestamp(new DateTimeValue(entry.getAllowedFrom()));
            target.setAllowedUntilTimestamp(new DateTimeValue(entry.getAllowedUntil()));
        }
        // Weekday mask as the device reads it: Monday is bit 0, Sunday bit 6.
        if (entry.getAllowedOnAllWeekdays()) {
            target.allowAllWeekdays();
        } else {
            if (entry.getAllowedOnMonday()) target.allowMonday();
            if (entry.getAllowedOnTuesday()) target.allowTuesday();
            if (entry.getAllowedOnWednesday()) target.allowWednesday();
            if (entry.getAllowedOnThursday()) target.allowThursday();
            if (entry.getAllowedOnFriday()) target.allowFriday();
            if (entry.getAllowedOnSaturday()) target.allowSaturday();
            if (entry.getAllowedOnSunday()) target.allowSunday();
        }
        target.setAllowedFromWeekdayHour((byte) entry.getAllowedFromWeekdayTimeHour());
        target.setAllowedFromWeekdayMinute((byte) entry.getAllowedFromWeekdayTimeMinute());
        target.setAllowedUntilWeekdayHour((byte) entry.getAllowedUntilWeekdayTimeHour());
        target.setAllowedUntilWeekdayMinute((byte) entry.getAllowedUntilWeekdayTimeMinute());
    }
}
