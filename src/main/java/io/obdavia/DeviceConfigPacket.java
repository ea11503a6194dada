/*
 * Builds command 65, carrying one access entry: a name, an on/off byte, two date-time bounds, a
 * weekday mask with from and until times, and a 32-byte key. AuthorizationSettable setters fill
 * the fields, several after a Preconditions2 check. serialize then writes them in a fixed order
 * into the caller's buffer.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class DeviceConfigPacket extends BaseCommand implements AuthorizationSettable {
    public boolean enabled;
    public DateTimeValue firstEntry;
    public byte[] key;
    public int keyLength;
    public String name;
    public byte primaryOption;
    public byte quaternaryOption;
    public byte secondaryOption;
    public DateTimeValue secondEntry;
    public int timestamp;
    /**
     * Weekday mask, empty at start: Monday 1, Tuesday 2, Wednesday 4, Thursday 8, Friday 16,
     * Saturday 32, Sunday 64.
     */
    public byte flags = 0;
    public byte tertiaryOption;

    public DeviceConfigPacket(byte[] key, int keyLength) {
        this.key = key;
        this.keyLength = keyLength;
    }

    @Override
    public short getCommandId() {
        return 65;
    }

    /**
     * The order is: 4-byte timestamp, name through putFixedString with width 20, enabled byte,
     * both local timestamps, weekday mask, from-hour, from-minute, until-hour, until-minute, the
     * first 32 key bytes, then keyLength as an int. A key array shorter than 32 makes the put
     * throw IndexOutOfBoundsException.
     */
    @Override
    public void serialize(ByteBuffer output) {
        output.putInt(this.timestamp);
        BaseCommand.putFixedString(output, this.name, 20);
        output.put(this.enabled ? (byte) 1 : (byte) 0);
        BaseCommand.putLocalTimestamp(output, this.firstEntry);
        BaseCommand.putLocalTimestamp(output, this.secondEntry);
        output.put(this.flags);
        output.put(this.primaryOption);
        output.put(this.secondaryOption);
        output.put(this.tertiaryOption);
        output.put(this.quaternaryOption);
        output.put(this.key, 0, 32);
        output.putInt(this.keyLength);
    }

    public void setTimestamp(int timestamp) {
        Preconditions2.checkTimestamp(timestamp);
        this.timestamp = timestamp;
    }

    @Override
    public void allowAllWeekdays() {
        // 127 sets all seven day bits and overwrites any earlier mask; the single-day setters OR
        // in their bit, so repeating one changes nothing.
        this.flags = 127;
    }

    @Override
    public void allowMonday() {
        this.flags = (byte) (this.flags | 1);
    }

    @Override
    public void setTimeLimited(boolean enabled) {
        // The byte serialized right after the name comes from this value.
        this.enabled = enabled;
    }

    @Override
    public void allowSaturday() {
        this.flags = (byte) (this.flags | 32);
    }

    @Override
    public void allowThursday() {
        this.flags = (byte) (this.flags | 8);
    }

    @Override
    public void allowSunday() {
        this.flags = (byte) (this.flags | 64);
    }

    @Override
    public void allowWednesday() {
        this.flags = (byte) (this.flags | 4);
    }

    @Override
    public void allowFriday() {
        this.flags = (byte) (this.flags | 16);
    }

    @Override
    public void allowTuesday() {
        this.flags = (byte) (this.flags | 2);
    }

    @Override
    public void setAllowedUntilWeekdayHour(byte tertiaryOption) {
        Preconditions2.checkOption(tertiaryOption);
        this.tertiaryOption = tertiaryOption;
    }

    @Override
    public void setAllowedFromWeekdayHour(byte primaryOption) {
        Preconditions2.checkOption(primaryOption);
        this.primaryOption = primaryOption;
    }

    @Override
    public void setEnabled(boolean enabled) {
    }

    @Override
    public void setAllowedUntilTimestamp(DateTimeValue dateTime) {
        this.secondEntry = dateTime;
    }

    @Override
    public void setAllowedUntilWeekdayMinute(byte level) {
        Preconditions2.checkLevel(level);
        this.quaternaryOption = level;
    }

    @Override
    public void setAllowedFromWeekdayMinute(byte priority) {
        Preconditions2.checkLevel(priority);
        this.secondaryOption = priority;
    }

    @Override
    public void setAllowedFromTimestamp(DateTimeValue dateTime) {
        this.firstEntry = dateTime;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }
}
