/*
 * Builds an authorization-entry command and writes it to a ByteBuffer: callers fill the fields
 * through the setters, then serialize emits them in one fixed order. The hour and minute setters
 * pass each value to LockConfigValidator before storing it, while the timestamps, name and flags
 * are stored as given. The weekday methods OR single bits into allowedWeekdays, so these calls add
 * up and their order does not matter, except that allowAllWeekdays overwrites the mask. The key
 * and session key come only from the constructor and must both be usable before serialize runs.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class AuthorizationEntry extends BaseCommand implements AuthorizationSettable {
    public byte allowedFromWeekdayHour;
    public byte allowedFromWeekdayMinute;
    public byte allowedUntilWeekdayHour;
    public byte allowedUntilWeekdayMinute;
    public int authId;
    // Bit mask of the allowed weekdays, 127 allows all of them
    public byte allowedWeekdays = 0;
    public boolean timeLimited;
    /**
     * Only the first 32 bytes are written by serialize, and an array shorter than 32 makes
     * ByteBuffer.put throw IndexOutOfBoundsException.
     */
    public byte[] key;
    public String name;
    public boolean enabled;
    public DateTimeValue allowedFromTimestamp;
    public DateTimeValue allowedUntilTimestamp;
    public SessionKey sessionKey;
    public boolean remoteAllowed;

    /**
     * Keeps the given array reference without copying it, so any later change the caller makes to
     * that array is what serialize writes.
     */
    public AuthorizationEntry(byte[] key, SessionKey extraValue) {
        this.key = key;
        this.sessionKey = extraValue;
    }

    @Override
    public void serialize(ByteBuffer byteBuffer) {
        // The order of the puts is the byte layout: authId, name, three flag bytes (1 for true, 0
        // for false), both timestamps, the weekday mask, the four window bytes, the key and the
        // session key. Moving or adding a put shifts every later field. authId uses the buffer's
        // current byte order.
        byteBuffer.putInt(this.authId);
        putFixedString(byteBuffer, this.name, 32);
        byteBuffer.put(this.enabled ? (byte) 1 : (byte) 0);
        byteBuffer.put(this.remoteAllowed ? (byte) 1 : (byte) 0);
        byteBuffer.put(this.timeLimited ? (byte) 1 : (byte) 0);
        putLocalTimestamp(byteBuffer, this.allowedFromTimestamp);
        putLocalTimestamp(byteBuffer, this.allowedUntilTimestamp);
        byteBuffer.put(this.allowedWeekdays);
        byteBuffer.put(this.allowedFromWeekdayHour);
        byteBuffer.put(this.allowedFromWeekdayMinute);
        byteBuffer.put(this.allowedUntilWeekdayHour);
        byteBuffer.put(this.allowedUntilWeekdayMinute);
        // Writes bytes 0 to 31 of key whatever its length, and throws BufferOverflowException if
        // the buffer has fewer than 32 bytes left.
        byteBuffer.put(this.key, 0, 32);
        // sessionKey must be non-null here because writeTo is called on it directly, and its bytes
        // come last.
        this.sessionKey.writeTo(byteBuffer);
    }

    public void setAuthId(int authId) {
        this.authId = authId;
    }

    public void setRemoteAllowed(boolean remoteAllowed) {
        this.remoteAllowed = remoteAllowed;
    }

    @Override
    public void allowAllWeekdays() {
        // Sets all seven low bits (0x7F), replacing any earlier per-day bits instead of adding to
        // them.
        this.allowedWeekdays = 127;
    }

    @Override
    public void allowMonday() {
        // The days map to the bits Monday 1, Tuesday 2, Wednesday 4, Thursday 8, Friday 0x10,
        // Saturday 0x20 and Sunday 0x40. For example, allowMonday followed by allowFriday gives
        // 0x11 (17).
        this.allowedWeekdays |= 1;
    }

    @Override
    public void setTimeLimited(boolean timeLimited) {
        this.timeLimited = timeLimited;
    }

    @Override
    public void allowSaturday() {
        this.allowedWeekdays |= 0x20;
    }

    @Override
    public void allowThursday() {
        this.allowedWeekdays |= 8;
    }

    @Override
    public void allowSunday() {
        this.allowedWeekdays |= 0x40;
    }

    @Override
    public void allowWednesday() {
        this.allowedWeekdays |= 4;
    }

    @Override
    public void allowFriday() {
        this.allowedWeekdays |= 0x10;
    }

    @Override
    public void allowTuesday() {
        this.allowedWeekdays |= 2;
    }

    @Override
    public void setAllowedUntilWeekdayHour(byte allowedUntilWeekdayHour) {
        // The validator runs before the assignment, so if it throws, the field keeps its previous
        // hour.
        LockConfigValidator.validateHour(allowedUntilWeekdayHour);
        this.allowedUntilWeekdayHour = allowedUntilWeekdayHour;
    }

    @Override
    public void setAllowedFromWeekdayHour(byte allowedFromWeekdayHour) {
        LockConfigValidator.validateHour(allowedFromWeekdayHour);
        this.allowedFromWeekdayHour = allowedFromWeekdayHour;
    }

    @Override
    public void setAllowedUntilTimestamp(DateTimeValue allowedUntilTimestamp) {
        this.allowedUntilTimestamp = allowedUntilTimestamp;
    }

    @Override
    public void setAllowedUntilWeekdayMinute(byte allowedUntilWeekdayMinute) {
        LockConfigValidator.validateMinute(allowedUntilWeekdayMinute);
        this.allowedUntilWeekdayMinute = allowedUntilWeekdayMinute;
    }

    @Override
    public void setAllowedFromWeekdayMinute(byte allowedFromWeekdayMinute) {
        LockConfigValidator.validateMinute(allowedFromWeekdayMinute);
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
    public short getCommandId() {
        // Returns the same constant for every instance, whatever the entry holds.
        return 37;
    }

    @Override
    public String toString() {
        // The byte fields are cast to int so they print as numbers, and key and sessionKey are
        // left out of the text.
        return getClass().getSimpleName() + "{authId=" + this.authId + ", name='" + this.name + "', enabled=" + this.enabled + ", remoteAllowed=" + this.remoteAllowed + ", timeLimited=" + this.timeLimited + ", allowedFromTimestamp=" + this.allowedFromTimestamp + ", allowedUntilTimestamp=" + this.allowedUntilTimestamp + ", allowedWeekdays=" + ((int) this.allowedWeekdays) + ", allowedFromWeekdayHour=" + ((int) this.allowedFromWeekdayHour) + ", allowedFromWeekdayMinute=" + ((int) this.allowedFromWeekdayMinute) + ", allowedUntilWeekdayHour=" + ((int) this.allowedUntilWeekdayHour) + ", allowedUntilWeekdayMinute=" + ((int) this.allowedUntilWeekdayMinute) + '}';
    }
}
