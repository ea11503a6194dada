/*
 * Parses a command-69 response payload that describes one authorization entry and exposes its
 * fields through the AuthorizationEntryInfo getters. The constructor hands the payload to the
 * inherited parse. readPayload reads the buffer in wire order: code id, auth id, a 20-byte name,
 * the enabled flag, start and end times, the sequence, and a time-limit flag. Only when that flag
 * is set does it go on to read the allowed window, the weekday bitmask and the daily from and
 * until hours and minutes, then range-check those times. Otherwise those fields keep their Java
 * defaults.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class AuthorizationEntryResponse extends BleResponse implements AuthorizationEntryInfo
{
    public int codeId;
    public int authId;
    public String name;
    public boolean enabled;

    public DateTimeValue startTime;
    public DateTimeValue endTime;

    public short sequence;

    public boolean timeLimited;
    public DateTimeValue allowedFromTimestamp;
    public DateTimeValue allowedUntilTimestamp;
    public byte allowedWeekdays;
    public byte allowedFromWeekdayHour;
    public byte allowedFromWeekdayMinute;
    public byte allowedUntilWeekdayHour;
    public byte allowedUntilWeekdayMinute;

    public AuthorizationEntryResponse(byte[] payload)
    {
        parse(payload);
    }

    @Override
    public short getCommandId()
    {
        return 69;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public DateTimeValue getEndTime()
    {
        return endTime;
    }

    @Override
    public boolean isEnabled()
    {
        return enabled;
    }

    @Override
    public DateTimeValue getAllowedFromTimestamp()
    {
        return allowedFromTimestamp;
    }

    @Override
    public DateTimeValue getAllowedUntilTimestamp()
    {
        return allowedUntilTimestamp;
    }

    @Override
    public byte getAllowedWeekdays()
    {
        return allowedWeekdays;
    }

    @Override
    public boolean isSaturdayAllowed()
    {
        // Bit layout of allowedWeekdays: Sunday 0x01, Saturday 0x02, Friday 0x04, Thursday 0x08,
        // Wednesday 0x10, Tuesday 0x20, Monday 0x40. For example, 0x41 allows only Monday and
        // Sunday, and 0x7F allows every day.
        return (allowedWeekdays & 2) != 0;
    }

    @Override
    public boolean isFridayAllowed()
    {
        return (allowedWeekdays & 4) != 0;
    }

    @Override
    public boolean isSundayAllowed()
    {
        return (allowedWeekdays & 1) != 0;
    }

    @Override
    public boolean isTuesdayAllowed()
    {
        return (allowedWeekdays & 0x20) != 0;
    }

    @Override
    public boolean isWednesdayAllowed()
    {
        return (allowedWeekdays & 0x10) != 0;
    }

    @Override
    public boolean isThursdayAllowed()
    {
        return (allowedWeekdays & 8) != 0;
    }

    @Override
    public boolean isMondayAllowed()
    {
        return (allowedWeekdays & 0x40) != 0;
    }

    @Override
    public byte getAllowedFromWeekdayHour()
    {
        return allowedFromWeekdayHour;
    }

    @Override
    public byte getAllowedFromWeekdayMinute()
    {
        return allowedFromWeekdayMinute;
    }

    @Override
    public byte getAllowedUntilWeekdayHour()
    {
        return allowedUntilWeekdayHour;
    }

    @Override
    public byte getAllowedUntilWeekdayMinute()
    {
        return allowedUntilWeekdayMinute;
    }

    @Override
    public boolean hasNoAllowedWeekdays()
    {
        // True for a time-limited entry with an empty mask. It is also true for any entry that is
        // not time-limited, because readPayload then never sets the mask and it stays 0.
        return this.allowedWeekdays == 0;
    }

    @Override
    public void readPayload(ByteBuffer bb)
    {
        // getChar reads an unsigned 16-bit value, so codeId ranges from 0 to 65535 and is never
        // negative.
        this.codeId = bb.getChar();

        this.authId = bb.getInt();
        // The name comes from a fixed-width 20-byte field, whatever its text length.
        this.name = readString(bb, 20);

        // Any nonzero byte counts as enabled, not only 1.
        this.enabled = bb.get() != 0;

        this.startTime = readDateTime(bb);
        this.endTime = readDateTime(bb);

        this.sequence = bb.getShort();
        this.timeLimited = bb.get() != 0;

        // Without the time-limit flag the rest of the payload is not read. The window timestamps
        // stay null and the weekday, hour and minute bytes stay 0.
        if (!this.timeLimited)
            return;

        this.allowedFromTimestamp = readDateTime(bb);
        this.allowedUntilTimestamp = readDateTime(bb);
        this.allowedWeekdays = bb.get();
        this.allowedFromWeekdayHour = bb.get();
        this.allowedFromWeekdayMinute = bb.get();
        this.allowedUntilWeekdayHour = bb.get();
        this.allowedUntilWeekdayMinute = bb.get();

        // The checks run only for time-limited entries and only after all five schedule bytes have
        // been read. The weekday bitmask itself is not checked.
        Preconditions2.checkWeekdayHour(this.allowedFromWeekdayHour);
        Preconditions2.checkWeekdayMinute(this.allowedFromWeekdayMinute);
        Preconditions2.checkWeekdayHour(this.allowedUntilWeekdayHour);
        Preconditions2.checkWeekdayMinute(this.allowedUntilWeekdayMinute);
    }

    @Override
    public DateTimeValue getStartTime()
    {
        return startTime;
    }

    @Override
    public short getSequence()
    {
        return sequence;
    }

    public int getCodeId()
    {
        return codeId;
    }

    public int getAuthId()
    {
        return authId;
    }

    @Override
    public boolean isTimeLimited()
    {
        return timeLimited;
    }

    @Override
    public String toString()
    {
        // Leaves out authId, startTime, endTime and sequence, so two entries that differ only in
        // those print the same.
        return getClass().getSimpleName() + "{" +
                "cmd=" + getCommandId() +
                ", channel=" + getChannel() +
                ", codeId=" + getCodeId() +
                ", name='" + getName() + '\'' +
                ", enabled=" + enabled +
                ", timeLimited=" + timeLimited +
                ", allowedFromTimestamp=" + allowedFromTimestamp +
                ", allowedUntilTimestamp=" + allowedUntilTimestamp +
                ", allowedWeekdays=" + allowedWeekdays +
                ", allowedFromWeekdayHour=" + allowedFromWeekdayHour +
                ", allowedFromWeekdayMinute=" + allowedFromWeekdayMinute +
                ", allowedUntilWeekdayHour=" + allowedUntilWeekdayHour +
                ", allowedUntilWeekdayMinute=" + allowedUntilWeekdayMinute +
                '}';
    }
}
