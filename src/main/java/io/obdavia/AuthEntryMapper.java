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
        target.setBackgroundMode(entry.getTimeLimited());
        if (entry.getTimeLimited()) {
            target.setState(new DateTimeValue(entry.getAllowedFrom()));
            target.setMode(new DateTimeValue(entry.getAllowedUntil()));
        }
        // Weekday mask as the device reads it: Monday is bit 0, Sunday bit 6.
        if (entry.getAllowedOnAllWeekdays()) {
            target.connect();
        } else {
            if (entry.getAllowedOnMonday()) target.disconnect();
            if (entry.getAllowedOnTuesday()) target.update();
            if (entry.getAllowedOnWednesday()) target.refresh();
            if (entry.getAllowedOnThursday()) target.stop();
            if (entry.getAllowedOnFriday()) target.clear();
            if (entry.getAllowedOnSaturday()) target.start();
            if (entry.getAllowedOnSunday()) target.reset();
        }
        target.writeStatus((byte) entry.getAllowedFromWeekdayTimeHour());
        target.setPriority((byte) entry.getAllowedFromWeekdayTimeMinute());
        target.writeCommand((byte) entry.getAllowedUntilWeekdayTimeHour());
        target.setLevel((byte) entry.getAllowedUntilWeekdayTimeMinute());
    }
}
