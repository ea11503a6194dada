/*
 * Builds the body of command 70, an authorization entry. Callers fill the id, name, enabled flag
 * and time limits through the setters, which check ids, hours and minutes through Preconditions2.
 * serialize then writes every field into the given buffer in a fixed order, followed by the first
 * 32 bytes of the shared key and the checksum. The allow methods build the weekday mask one bit at
 * a time.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class AuthorizationEntry2 extends BaseCommand implements AuthorizationSettable {
    /**
     * Held by reference, not copied; serialize writes exactly its first 32 bytes, so a shorter
     * array makes ByteBuffer.put throw IndexOutOfBoundsException.
     */
    public byte[] sharedKey;
    public short checksum;
    public int codeId;
    public int authorizationId;
    public String name;
    public boolean enabled;
    public boolean timeLimited;
    public DateTimeValue allowedFromTimestamp;
    public DateTimeValue allowedUntilTimestamp;
    // bit mask, Monday is bit 0 and Sunday bit 6
    public byte allowedWeekdays = 0;
    /**
     * These four public fields can be assigned directly, which skips the checkHour and checkMinute
     * calls that the matching setters make.
     */
    public byte allowedFromWeekdayHour;
    public byte allowedFromWeekdayMinute;
    public byte allowedUntilWeekdayHour;
    public byte allowedUntilWeekdayMinute;

    /**
     * The checksum is checked before either argument is stored.
     */
    public AuthorizationEntry2(byte[] sharedKey, short checksum) {
        Preconditions2.checkChecksum(checksum);
        this.sharedKey = sharedKey;
        this.checksum = checksum;
    }

    @Override
    public short getCommandId() {
        return 70;
    }

    @Override
    public void serialize(ByteBuffer buf) {
        // The layout is positional, so moving any of these puts changes what the receiver reads;
        // multi-byte values use the buffer's current byte order. codeId goes out as a 2-byte char,
        // keeping only its low 16 bits: 70000 is written as 4464.
        buf.putChar((char) codeId);
        buf.putInt(authorizationId);
        putFixedString(buf, name, 20);
        buf.put((byte) (enabled ? 1 : 0));
        buf.put((byte) (timeLimited ? 1 : 0));
        putLocalTimestamp(buf, allowedFromTimestamp);
        putLocalTimestamp(buf, allowedUntilTimestamp);
        buf.put(allowedWeekdays);
        buf.put(allowedFromWeekdayHour);
        buf.put(allowedFromWeekdayMinute);
        buf.put(allowedUntilWeekdayHour);
        buf.put(allowedUntilWeekdayMinute);
        buf.put(sharedKey, 0, 32);
        buf.putShort(checksum);
    }

    public void setAuthorizationId(int authorizationId) {
        Preconditions2.checkAuthorizationId(authorizationId);
        this.authorizationId = authorizationId;
    }

    public void setCodeId(int codeId) {
        this.codeId = codeId;
    }

    @Override
    public void allowAllWeekdays() {
        // 0x7F sets bits 0 through 6, all seven days, and overwrites whatever mask was there
        // before.
        allowedWeekdays = 0x7F;
    }

    @Override
    public void allowMonday() {
        // Each allow method ORs in one bit, so calls add up: allowMonday then allowFriday gives
        // 0x01 | 0x10 = 0x11. None of these methods clears a single day.
        allowedWeekdays |= 0x01;
    }

    @Override
    public void setTimeLimited(boolean timeLimited) {
        this.timeLimited = timeLimited;
    }

    @Override
    public void allowSaturday() {
        allowedWeekdays |= 0x20;
    }

    @Override
    public void allowThursday() {
        allowedWeekdays |= 0x08;
    }

    @Override
    public void allowSunday() {
        allowedWeekdays |= 0x40;
    }

    @Override
    public void allowWednesday() {
        allowedWeekdays |= 0x04;
    }

    @Override
    public void allowFriday() {
        allowedWeekdays |= 0x10;
    }

    @Override
    public void allowTuesday() {
        allowedWeekdays |= 0x02;
    }

    @Override
    public void setAllowedUntilWeekdayHour(byte allowedUntilWeekdayHour) {
        Preconditions2.checkHour(allowedUntilWeekdayHour);
        this.allowedUntilWeekdayHour = allowedUntilWeekdayHour;
    }

    @Override
    public void setAllowedFromWeekdayHour(byte allowedFromWeekdayHour) {
        Preconditions2.checkHour(allowedFromWeekdayHour);
        this.allowedFromWeekdayHour = allowedFromWeekdayHour;
    }

    @Override
    public void setAllowedUntilTimestamp(DateTimeValue allowedUntilTimestamp) {
        this.allowedUntilTimestamp = allowedUntilTimestamp;
    }

    @Override
    public void setAllowedUntilWeekdayMinute(byte allowedUntilWeekdayMinute) {
        Preconditions2.checkMinute(allowedUntilWeekdayMinute);
        this.allowedUntilWeekdayMinute = allowedUntilWeekdayMinute;
    }

    @Override
    public void setAllowedFromWeekdayMinute(byte allowedFromWeekdayMinute) {
        Preconditions2.checkMinute(allowedFromWeekdayMinute);
        this.allowedFromWeekdayMinute = allowedFromWeekdayMinute;
    }

    @Override
    public void setAllowedFromTimestamp(DateTimeValue allowedFromTimestamp) {
        this.allowedFromTimestamp = allowedFromTimestamp;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // sharedKey, checksum and authorizationId are not printed. allowedWeekdays prints as a
        // signed decimal byte, so the full mask shows as 127.
        return getClass().getSimpleName() + "{" +
                "codeId=" + codeId +
                ", name='" + name + '\'' +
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
