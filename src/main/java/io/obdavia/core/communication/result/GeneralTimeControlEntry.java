/*
 * Describes one timed lock rule: an ID, an enabled flag, a mode byte held in lockAction, seven
 * per-day flags, an all-weekdays flag, an hour, a minute and a separate weekday byte. The day
 * setters keep the all-weekdays flag consistent. Setting that flag writes all seven days, and
 * clearing any single day clears it again. equals and hashCode cover the same thirteen fields.
 * writeToParcel and the Parcel constructor share one field order, and copyOf builds a standalone
 * instance from any TimeControlEntry.
 */
package io.obdavia.core.communication.result;

import android.os.Parcel;

public class GeneralTimeControlEntry implements TimeControlEntry {
    /**
     * A new entry starts with ID 0 and enabled true; every other field starts at 0 or false.
     */
    private int id = 0;
    private boolean enabled = true;
    private byte lockAction;
    private boolean allowedOnAllWeekdays;
    private boolean allowedOnMonday;
    private boolean allowedOnTuesday;
    private boolean allowedOnWednesday;
    private boolean allowedOnThursday;
    private boolean allowedOnFriday;
    private boolean allowedOnSaturday;
    private boolean allowedOnSunday;
    /**
     * Hour and minute are stored exactly as given; no setter checks their range.
     */
    private int timeHour;
    private int timeMinute;
    /**
     * Independent of the seven per-day flags: only setAllowedWeekdays changes it, and no day
     * setter updates it.
     */
    private byte allowedWeekdays;

    public GeneralTimeControlEntry() {
    }

    @Override
    public boolean getAllowedOnWednesday() {
        return this.allowedOnWednesday;
    }

    @Override
    public byte getAllowedWeekdays() {
        return this.allowedWeekdays;
    }

    @Override
    public boolean getAllowedOnSaturday() {
        return this.allowedOnSaturday;
    }

    @Override
    public boolean getAllowedOnTuesday() {
        return this.allowedOnTuesday;
    }

    @Override
    public boolean getAllowedOnMonday() {
        return this.allowedOnMonday;
    }

    @Override
    public boolean getAllowedOnFriday() {
        return this.allowedOnFriday;
    }

    @Override
    public boolean getAllowedOnSunday() {
        return this.allowedOnSunday;
    }

    @Override
    public byte getTimeControlMode() {
        // The mode is whatever byte setTimeControlMode last stored in lockAction.
        return this.lockAction;
    }

    @Override
    public boolean getAllowedOnThursday() {
        return this.allowedOnThursday;
    }

    @Override
    public boolean getAllowedOnAllWeekdays() {
        return this.allowedOnAllWeekdays;
    }

    @Override
    public boolean hasNoWeekdays() {
        // True only when all seven day flags are false; neither the all-weekdays flag nor the
        // allowedWeekdays byte is consulted, so a fresh entry returns true.
        return !this.allowedOnMonday && !this.allowedOnTuesday && !this.allowedOnWednesday && !this.allowedOnThursday && !this.allowedOnFriday && !this.allowedOnSaturday && !this.allowedOnSunday;
    }

    @Override
    public void setHour(int hour) {
        this.timeHour = hour;
    }

    @Override
    public int getMinute() {
        return this.timeMinute;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    @Override
    public void setTimeControlMode(byte mask) {
        this.lockAction = mask;
    }

    public void setAllowedWeekdays(byte allowedWeekdays) {
        this.allowedWeekdays = allowedWeekdays;
    }

    @Override
    public void setAllowedOnSunday(boolean allowedOnSunday) {
        this.allowedOnSunday = allowedOnSunday;
        // Clearing any day also clears the all-weekdays flag, so that flag stays true only while
        // every day is set. For example, after setAllowedOnAllWeekdays(true) and then
        // setAllowedOnSunday(false), Monday to Saturday remain true but getAllowedOnAllWeekdays
        // returns false. Setting a day to true never raises the flag again, even when all seven
        // days end up true.
        if (!allowedOnSunday) {
            this.allowedOnAllWeekdays = false;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void setAllowedOnMonday(boolean allowedOnMonday) {
        this.allowedOnMonday = allowedOnMonday;
        // Follows the same rule as Sunday: only a false value touches the all-weekdays flag.
        if (!allowedOnMonday) {
            this.allowedOnAllWeekdays = false;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GeneralTimeControlEntry that = (GeneralTimeControlEntry) o;
        // Compares the same thirteen fields that hashCode folds in, so two equal entries always
        // produce the same hash.
        return id == that.id &&
                enabled == that.enabled &&
                lockAction == that.lockAction &&
                allowedOnAllWeekdays == that.allowedOnAllWeekdays &&
                allowedOnMonday == that.allowedOnMonday &&
                allowedOnTuesday == that.allowedOnTuesday &&
                allowedOnWednesday == that.allowedOnWednesday &&
                allowedOnThursday == that.allowedOnThursday &&
                allowedOnFriday == that.allowedOnFriday &&
                allowedOnSaturday == that.allowedOnSaturday &&
                allowedOnSunday == that.allowedOnSunday &&
                timeHour == that.timeHour &&
                timeMinute == that.timeMinute;
    }

    @Override
    public void setAllowedOnThursday(boolean allowedOnThursday) {
        this.allowedOnThursday = allowedOnThursday;
        if (!allowedOnThursday) {
            this.allowedOnAllWeekdays = false;
        }
    }

    @Override
    public int getId() {
        return this.id;
    }

    @Override
    public int hashCode() {
        // Applies the usual multiply-by-31 fold over the fields in declaration order, counting
        // booleans as 1 or 0 and letting int arithmetic wrap on overflow. For a fresh entry (ID 0,
        // enabled true, everything else zero) the running value is 1 after the enabled step, and
        // each of the eleven remaining zero fields multiplies it by 31.
        int result = id;
        result = 31 * result + (enabled ? 1 : 0);
        // Casting the byte widens it with its sign, so a mode byte of -1 contributes -1 rather
        // than 255.
        result = 31 * result + (int) lockAction;
        result = 31 * result + (allowedOnAllWeekdays ? 1 : 0);
        result = 31 * result + (allowedOnMonday ? 1 : 0);
        result = 31 * result + (allowedOnTuesday ? 1 : 0);
        result = 31 * result + (allowedOnWednesday ? 1 : 0);
        result = 31 * result + (allowedOnThursday ? 1 : 0);
        result = 31 * result + (allowedOnFriday ? 1 : 0);
        result = 31 * result + (allowedOnSaturday ? 1 : 0);
        result = 31 * result + (allowedOnSunday ? 1 : 0);
        result = 31 * result + timeHour;
        result = 31 * result + timeMinute;
        return result;
    }

    @Override
    public void setAllowedOnAllWeekdays(boolean allowedOnAllWeekdays) {
        // Writes all eight flags to the same value, so true selects every day and false clears
        // every day in one call.
        this.allowedOnAllWeekdays = allowedOnAllWeekdays;
        this.allowedOnMonday = allowedOnAllWeekdays;
        this.allowedOnTuesday = allowedOnAllWeekdays;
        this.allowedOnWednesday = allowedOnAllWeekdays;
        this.allowedOnThursday = allowedOnAllWeekdays;
        this.allowedOnFriday = allowedOnAllWeekdays;
        this.allowedOnSaturday = allowedOnAllWeekdays;
        this.allowedOnSunday = allowedOnAllWeekdays;
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public void setAllowedOnSaturday(boolean allowedOnSaturday) {
        this.allowedOnSaturday = allowedOnSaturday;
        if (!allowedOnSaturday) {
            this.allowedOnAllWeekdays = false;
        }
    }

    @Override
    public void setAllowedOnWednesday(boolean allowedOnWednesday) {
        this.allowedOnWednesday = allowedOnWednesday;
        if (!allowedOnWednesday) {
            this.allowedOnAllWeekdays = false;
        }
    }

    @Override
    public int getHour() {
        return this.timeHour;
    }

    @Override
    public void setAllowedOnTuesday(boolean allowedOnTuesday) {
        this.allowedOnTuesday = allowedOnTuesday;
        if (!allowedOnTuesday) {
            this.allowedOnAllWeekdays = false;
        }
    }

    @Override
    public void setMinute(int minute) {
        this.timeMinute = minute;
    }

    @Override
    public void setAllowedOnFriday(boolean allowedOnFriday) {
        this.allowedOnFriday = allowedOnFriday;
        if (!allowedOnFriday) {
            this.allowedOnAllWeekdays = false;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "{" +
                "id=" + this.id +
                ", enabled=" + this.enabled +
                ", lockAction=" + this.lockAction +
                ", timeHour=" + this.timeHour +
                ", timeMinute=" + this.timeMinute +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes id, enabled, mode, all-weekdays, Monday through Sunday, hour and minute, in that
        // order. The Parcel constructor reads the same sequence, so any change must be made on
        // both sides.
        dest.writeInt(id);
        dest.writeByte(enabled ? (byte) 1 : (byte) 0);
        dest.writeByte(lockAction);
        dest.writeByte(allowedOnAllWeekdays ? (byte) 1 : (byte) 0);
        dest.writeByte(allowedOnMonday ? (byte) 1 : (byte) 0);
        dest.writeByte(allowedOnTuesday ? (byte) 1 : (byte) 0);
        dest.writeByte(allowedOnWednesday ? (byte) 1 : (byte) 0);
        dest.writeByte(allowedOnThursday ? (byte) 1 : (byte) 0);
        dest.writeByte(allowedOnFriday ? (byte) 1 : (byte) 0);
        dest.writeByte(allowedOnSaturday ? (byte) 1 : (byte) 0);
        dest.writeByte(allowedOnSunday ? (byte) 1 : (byte) 0);
        dest.writeInt(timeHour);
        dest.writeInt(timeMinute);
    }

    @SuppressWarnings("unused")
    public static final Creator<GeneralTimeControlEntry> CREATOR = new Creator<GeneralTimeControlEntry>() {
        @Override
        public GeneralTimeControlEntry createFromParcel(Parcel source) {
            return new GeneralTimeControlEntry(source);
        }

        @Override
        public GeneralTimeControlEntry[] newArray(int size) {
            return new GeneralTimeControlEntry[size];
        }
    };

    public GeneralTimeControlEntry(Parcel source) {
        id = source.readInt();
        // Any nonzero byte reads back as true, matching the 1 or 0 written by writeToParcel.
        enabled = source.readByte() != 0;
        lockAction = source.readByte();
        allowedOnAllWeekdays = source.readByte() != 0;
        allowedOnMonday = source.readByte() != 0;
        allowedOnTuesday = source.readByte() != 0;
        allowedOnWednesday = source.readByte() != 0;
        allowedOnThursday = source.readByte() != 0;
        allowedOnFriday = source.readByte() != 0;
        allowedOnSaturday = source.readByte() != 0;
        allowedOnSunday = source.readByte() != 0;
        timeHour = source.readInt();
        timeMinute = source.readInt();
    }

    public static TimeControlEntry copyOf(TimeControlEntry timeControlEntry) {
        // Starts from the no-argument defaults, and every field that equals compares is then
        // overwritten from the source.
        GeneralTimeControlEntry newTimeControlEntry = new GeneralTimeControlEntry();
        newTimeControlEntry.id = timeControlEntry.getId();
        newTimeControlEntry.enabled = timeControlEntry.isEnabled();
        newTimeControlEntry.lockAction = timeControlEntry.getTimeControlMode();
        newTimeControlEntry.allowedOnAllWeekdays = timeControlEntry.getAllowedOnAllWeekdays();
        // When the source reports all weekdays, every day is forced true in the copy whatever the
        // source's day getters return; otherwise each day is copied as is. For example, a source
        // with all-weekdays true but Monday false yields a copy with Monday true.
        newTimeControlEntry.allowedOnMonday = newTimeControlEntry.allowedOnAllWeekdays || timeControlEntry.getAllowedOnMonday();
        newTimeControlEntry.allowedOnTuesday = newTimeControlEntry.allowedOnAllWeekdays || timeControlEntry.getAllowedOnTuesday();
        newTimeControlEntry.allowedOnWednesday = newTimeControlEntry.allowedOnAllWeekdays || timeControlEntry.getAllowedOnWednesday();
        newTimeControlEntry.allowedOnThursday = newTimeControlEntry.allowedOnAllWeekdays || timeControlEntry.getAllowedOnThursday();
        newTimeControlEntry.allowedOnFriday = newTimeControlEntry.allowedOnAllWeekdays || timeControlEntry.getAllowedOnFriday();
        newTimeControlEntry.allowedOnSaturday = newTimeControlEntry.allowedOnAllWeekdays || timeControlEntry.getAllowedOnSaturday();
        newTimeControlEntry.allowedOnSunday = newTimeControlEntry.allowedOnAllWeekdays || timeControlEntry.getAllowedOnSunday();
        newTimeControlEntry.timeHour = timeControlEntry.getHour();
        newTimeControlEntry.timeMinute = timeControlEntry.getMinute();
        return newTimeControlEntry;
    }
}
