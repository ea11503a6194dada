package io.obdavia;

/**
 * A time control command being filled in: the entry id and enabled flag (where the command carries
 * them), the time, the lock action and the allowed weekdays, one bit each from 1 to 64.
 */
public interface TimeControlWriter {
    void clearWeekdays();

    void allowWeekdayBit1();

    void allowWeekdayBit2();

    void allowWeekdayBit4();

    void allowWeekdayBit8();

    void allowWeekdayBit16();

    void allowWeekdayBit32();

    void allowWeekdayBit64();

    void setLockAction(byte lockAction);

    void setEntryId(short entryId);

    void setTimeMinute(byte timeMinute);

    void setTimeHour(byte timeHour);

    void setEnabled(boolean enabled);
}
