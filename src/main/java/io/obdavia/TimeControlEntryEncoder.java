package io.obdavia;

import io.obdavia.core.communication.result.TimeControlEntry;

/**
 * Copies a time control entry onto a command that writes one (TimeControlWriter): its id, enabled
 * flag, weekdays, time and lock action. Weekdays as the device reads them (TimeControlEntry2):
 * Monday is bit 0, Sunday bit 6, and no bit set means every weekday.
 */
public final class TimeControlEntryEncoder {

    private TimeControlEntryEncoder() {
    }

    public static void encode(TimeControlEntry entry, TimeControlWriter target) {
        target.setEntryId((short) entry.getId());
        target.setEnabled(entry.isEnabled());
        target.clearWeekdays();
        if (!entry.getAllowedOnAllWeekdays()) {
            if (entry.getAllowedOnMonday()) target.allowWeekdayBit1();
            if (entry.getAllowedOnTuesday()) target.allowWeekdayBit2();
            if (entry.getAllowedOnWednesday()) target.allowWeekdayBit4();
            if (entry.getAllowedOnThursday()) target.allowWeekdayBit8();
            if (entry.getAllowedOnFriday()) target.allowWeekdayBit16();
            if (entry.getAllowedOnSaturday()) target.allowWeekdayBit32();
            if (entry.getAllowedOnSunday()) target.allowWeekdayBit64();
        }
        target.setTimeHour((byte) entry.getHour());
        target.setTimeMinute((byte) entry.getMinute());
        target.setLockAction(entry.getTimeControlMode());
    }
}
