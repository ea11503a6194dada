/*
 * Decodes a response payload into public fields and exposes them through the AuthorizationInfo2
 * getters. readPayload reads a fixed header of two ids, a name, an enabled byte, two date-times, a
 * short and a time-limit byte, and only when that byte is nonzero goes on to two more date-times
 * and five single bytes. Many getters return fields whose names differ from the getter's, and
 * every single-bit getter reads allowedWeekdays, so on a new object whose record is not
 * time-limited they are all false, getLevel is zero and isVisible is true.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class ClientCommand extends BleResponse implements AuthorizationInfo2 {

    /**
     * Filled from an unsigned 16-bit char read, so it ranges 0 to 65535 and is never negative.
     */
    public int codeId;
    public int messageId;
    public String name;
    public boolean enabled;
    public DateTimeValue firstTime;
    public DateTimeValue secondTime;
    public short flags;

    public boolean timeLimited;
    public DateTimeValue allowedFromTimestamp;
    public DateTimeValue allowedUntilTimestamp;

    public byte allowedWeekdays;
    public byte allowedFromWeekdayHour;
    public byte allowedFromWeekdayMinute;
    public byte allowedUntilWeekdayHour;
    public byte allowedUntilWeekdayMinute;

    /**
     * Hands the raw bytes to the inherited parse; the fields are assigned only in readPayload and
     * hold Java defaults until then.
     */
    public ClientCommand(byte[] bytes) {
        parse(bytes);
    }

    /**
     * The is* bit getters each test one bit of allowedWeekdays: 0x01 hidden, 0x02 secure, 0x04
     * default, 0x08 synced, 0x10 connected, 0x20 remote, 0x40 active; a value of 0x12 makes
     * isSecure and isConnected true.
     */
    @Override
    public boolean isConnected() {
        return (allowedWeekdays & 0x0010) != 0;
    }

    @Override
    public byte getLevel() {
        return allowedWeekdays;
    }

    @Override
    public boolean isSecure() {
        return (allowedWeekdays & 0x0002) != 0;
    }

    @Override
    public boolean isRemote() {
        return (allowedWeekdays & 0x0020) != 0;
    }

    @Override
    public boolean isActive() {
        return (allowedWeekdays & 0x0040) != 0;
    }

    @Override
    public boolean isDefault() {
        return (allowedWeekdays & 0x0004) != 0;
    }

    @Override
    public boolean isHidden() {
        return (allowedWeekdays & 0x0001) != 0;
    }

    @Override
    public boolean isSynced() {
        return (allowedWeekdays & 0x0008) != 0;
    }

    /**
     * True only when no bit of allowedWeekdays is set, so it is false whenever any bit getter is
     * true.
     */
    @Override
    public boolean isVisible() {
        return allowedWeekdays == 0;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Returns the short read right after the two leading date-times.
     */
    @Override
    public short getTimeoutSeconds() {
        return flags;
    }

    /**
     * Start time is the second date-time read and end time the first.
     */
    @Override
    public DateTimeValue getStartTime() {
        return secondTime;
    }

    @Override
    public DateTimeValue getEndTime() {
        return firstTime;
    }

    /**
     * Returns the time-limit byte as read; true means the rest of the payload was parsed.
     */
    @Override
    public boolean isOwner() {
        return timeLimited;
    }

    /**
     * These four byte getters map crosswise: mode to from-minute, status to from-hour, type to
     * until-minute, flags to until-hour.
     */
    @Override
    public byte getMode() {
        return allowedFromWeekdayMinute;
    }

    @Override
    public byte getStatus() {
        return allowedFromWeekdayHour;
    }

    @Override
    public byte getType() {
        return allowedUntilWeekdayMinute;
    }

    @Override
    public byte getFlags() {
        return allowedUntilWeekdayHour;
    }

    /**
     * Last seen maps to the until timestamp and created-at to the from timestamp; both stay null
     * when the record is not time-limited.
     */
    @Override
    public DateTimeValue getLastSeen() {
        return allowedUntilTimestamp;
    }

    @Override
    public DateTimeValue getCreatedAt() {
        return allowedFromTimestamp;
    }

    /**
     * Fixed command identifier, also printed by toString.
     */
    @Override
    public short getCommandId() {
        return 69;
    }

    @Override
    public void readPayload(ByteBuffer payload) {

        // Fields are read in strict wire order; each get advances the buffer position, so
        // reordering any line shifts every later field.
        codeId = payload.getChar();
        messageId = payload.getInt();
        // The name is read by readString with a length argument of 20.
        name = readString(payload, 20);
        // Any nonzero byte counts as true, here and for the time-limit byte.
        enabled = payload.get() != 0;
        firstTime = readDateTime(payload);
        secondTime = readDateTime(payload);
        flags = payload.getShort();

        timeLimited = payload.get() != 0;

        if (!timeLimited) return; //nothing more to read, clean return

        // A buffer too short for these reads makes ByteBuffer throw BufferUnderflowException.
        allowedFromTimestamp = readDateTime(payload);
        allowedUntilTimestamp = readDateTime(payload);

        // allowedWeekdays gets no range check, unlike the four bytes after it.
        allowedWeekdays = payload.get();
        allowedFromWeekdayHour = payload.get();
        allowedFromWeekdayMinute = payload.get();
        allowedUntilWeekdayHour = payload.get();
        // The checks run only after all five bytes are consumed, so the buffer position is already
        // past them whatever a check does.
        allowedUntilWeekdayMinute = payload.get();

        //validate these four bytes
        Preconditions2.checkHour(allowedFromWeekdayHour);
        Preconditions2.checkMinute(allowedFromWeekdayMinute);
        Preconditions2.checkHour(allowedUntilWeekdayHour);
        Preconditions2.checkMinute(allowedUntilWeekdayMinute);
    }

    public int getMessageId() {
        return messageId;
    }

    public int getCodeId() {
        return codeId;
    }

    /**
     * Leaves out messageId, the two leading date-times and the short; channel comes from the
     * inherited getChannel.
     */
    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" +
                "cmd=" + getCommandId() +
                ", channel=" + getChannel() +
                ", codeId=" + getCodeId() +
                ", name='" + getName() + "'" +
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
