/*
 * Collects the settings of one authorization through AuthorizationSettable setters and writes them
 * into a ByteBuffer in a fixed field order when serialize is called. Fields are set before
 * serialize runs; the shared key and session key given to the constructor are appended last.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class AuthorizationCommand extends BaseCommand implements AuthorizationSettable {
    public SessionKey payload;
    public byte[] sharedKey;
    public int authorizationId;
    public String name;
    public boolean enabled;
    /**
     * Weekday bitmask with Monday at bit 0 up to Sunday at bit 6, so allowMonday then allowFriday
     * gives 0b00010001, which is 17.
     */
    public byte flags = 0;
    public byte settingA;
    public byte settingB;
    public byte settingC;
    public byte settingD;
    public DateTimeValue primaryData;
    public DateTimeValue secondaryData;

    public AuthorizationCommand(final byte[] sharedKey, final SessionKey payload) {
        this.sharedKey = sharedKey;
        this.payload = payload;
    }

    @Override
    public void serialize(final ByteBuffer buffer) {
        // Field order is the wire layout: id, name, enabled byte, from and until timestamps,
        // weekday mask, from hour, from minute, until hour, until minute, 32 key bytes, then the
        // payload.
        buffer.putInt(authorizationId);
        putFixedString(buffer, name, 20);
        buffer.put((byte) (enabled ? 1 : 0));
        putLocalTimestamp(buffer, primaryData);
        putLocalTimestamp(buffer, secondaryData);
        buffer.put(flags);
        buffer.put(settingA);
        buffer.put(settingB);
        buffer.put(settingC);
        buffer.put(settingD);
        // Only the first 32 bytes of sharedKey are written; a shorter array throws
        // IndexOutOfBoundsException.
        buffer.put(sharedKey, 0, 32);
        payload.writeTo(buffer);
    }

    public void setAuthorizationId(final int authorizationId) {
        Preconditions2.checkId(authorizationId);
        this.authorizationId = authorizationId;
    }

    @Override
    public void setName(final String name) {
        this.name = name;
    }

    /**
     * This leaves the enabled field unchanged; setBackgroundMode is the setter that stores it.
     */
    @Override
    public void setEnabled(final boolean v) {
    }

    @Override
    public short getCommandId() {
        return 65;
    }

    @Override
    public void allowAllWeekdays() {
        // Assigns all seven day bits at once, replacing any earlier mask instead of adding to it.
        flags = 0b01111111;
    }

    @Override
    public void allowMonday() {
        flags |= 1;
    }

    @Override
    public void setTimeLimited(final boolean enabled) {
        // This setter, not setEnabled, writes the enabled field that serialize emits as 1 or 0.
        this.enabled = enabled;
    }

    @Override
    public void allowSaturday() {
        flags |= 0b00100000;
    }

    @Override
    public void allowThursday() {
        flags |= 0b00001000;
    }

    @Override
    public void allowSunday() {
        // 1 << 6 is 0b01000000, the Sunday bit just above Saturday's 0b00100000.
        flags |= 1 << 6;
    }

    @Override
    public void allowWednesday() {
        flags |= 0b00000100;
    }

    @Override
    public void allowFriday() {
        flags |= 0b00010000;
    }

    @Override
    public void allowTuesday() {
        flags |= 0b00000010;
    }

    @Override
    public void setAllowedUntilWeekdayHour(final byte settingC) {
        Preconditions2.checkMajorValue(settingC);
        this.settingC = settingC;
    }

    @Override
    public void setAllowedFromWeekdayHour(final byte settingA) {
        Preconditions2.checkMajorValue(settingA);
        this.settingA = settingA;
    }

    @Override
    public void setAllowedUntilTimestamp(final DateTimeValue secondaryData) {
        this.secondaryData = secondaryData;
    }

    @Override
    public void setAllowedUntilWeekdayMinute(final byte settingD) {
        Preconditions2.checkMinorValue(settingD);
        this.settingD = settingD;
    }

    @Override
    public void setAllowedFromWeekdayMinute(final byte settingB) {
        Preconditions2.checkMinorValue(settingB);
        this.settingB = settingB;
    }

    @Override
    public void setAllowedFromTimestamp(final DateTimeValue primaryData) {
        this.primaryData = primaryData;
    }
}
