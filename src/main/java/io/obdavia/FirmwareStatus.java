package io.obdavia;

import io.obdavia.core.util.DateTime;

/**
 * Plain mutable holder with no validation. Boxed fields stay null until set, and primitive fields
 * start at 0 or false.
 */
public class FirmwareStatus {
    public short[] timeValues;
    public int duration;
    public DateTime dateTime;
    @Deprecated
    public int legacyCount;
    @Deprecated
    public Byte legacyFlag;
    public Short offset;
    public int interval;
    public short[] secondaryTimeValues;
    public Byte flags;
    public int startIndex;
    public Byte extraFlag;
    public boolean enabled;

    /**
     * Returns the stored array itself, so later changes by a caller show up here; the other array
     * getter behaves the same.
     */
    public short[] getTimeValues() {
        return timeValues;
    }

    public int getDuration() {
        return duration;
    }

    public DateTime getDateTime() {
        return dateTime;
    }

    public int getLegacyCount() {
        return legacyCount;
    }

    public Byte getLegacyFlag() {
        return legacyFlag;
    }

    public Short getOffset() {
        return offset;
    }

    public int getInterval() {
        return interval;
    }

    public short[] getSecondaryTimeValues() {
        return secondaryTimeValues;
    }

    public Byte getFlags() {
        return flags;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setExtraFlag(Byte extraFlag) {
        this.extraFlag = extraFlag;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Keeps the caller's array without copying it.
     */
    public void setTimeValues(short[] timeValues) {
        this.timeValues = timeValues;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setDateTime(DateTime dateTime) {
        this.dateTime = dateTime;
    }

    public void setLegacyCount(int legacyCount) {
        this.legacyCount = legacyCount;
    }

    public void setLegacyFlag(Byte legacyFlag) {
        this.legacyFlag = legacyFlag;
    }

    public void setOffset(Short offset) {
        this.offset = offset;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setSecondaryTimeValues(short[] secondaryTimeValues) {
        this.secondaryTimeValues = secondaryTimeValues;
    }

    public void setFlags(Byte flags) {
        this.flags = flags;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }
}
