/*
 * Parses one time-control entry reply (command 62). readPayload reads six single bytes in fixed
 * order, then validates the lock action, hour and minute. The weekday getters each test a single
 * bit of the stored weekday mask.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class TimeControlEntry2 extends BleResponse {
    public short entryId;
    public boolean enabled;
    /**
     * Bit layout: Monday 1, Tuesday 2, Wednesday 4, Thursday 8, Friday 16, Saturday 32, Sunday 64.
     * For example, 65 means Monday and Sunday.
     */
    public byte allowedWeekdays = 0;
    public byte lockAction;
    public byte timeHour;
    public byte timeMinute;

    public TimeControlEntry2(byte[] data) {
        parse(data);
    }

    public boolean isFridayAllowed() {
        return (this.allowedWeekdays & 16) != 0;
    }

    public boolean isTuesdayAllowed() {
        return (this.allowedWeekdays & 2) != 0;
    }

    public boolean isSaturdayAllowed() {
        return (this.allowedWeekdays & 32) != 0;
    }

    public boolean isSundayAllowed() {
        return (this.allowedWeekdays & 64) != 0;
    }

    public boolean isWednesdayAllowed() {
        return (this.allowedWeekdays & 4) != 0;
    }

    public boolean isMondayAllowed() {
        return (this.allowedWeekdays & 1) != 0;
    }

    public boolean isThursdayAllowed() {
        return (this.allowedWeekdays & 8) != 0;
    }

    public boolean isNoWeekdayAllowed() {
        return this.allowedWeekdays == 0;
    }

    @Override // io.obdavia.BleResponse
    public short getCommandId() {
        return 62;
    }

    @Override // io.obdavia.BleResponse
    public void readPayload(ByteBuffer byteBuffer) {
        // The id is read as an unsigned byte, so values from 128 up stay positive.
        this.entryId = (short) (byteBuffer.get() & 0xFF);
        // Any nonzero byte means enabled.
        this.enabled = byteBuffer.get() != 0;
        this.allowedWeekdays = byteBuffer.get();
        // Hour comes before minute and the lock action comes last, following the wire order rather
        // than the order the fields are declared in.
        this.timeHour = byteBuffer.get();
        this.timeMinute = byteBuffer.get();
        this.lockAction = byteBuffer.get();
        // Validation runs only after all six bytes are read and stored, so the fields hold the raw
        // values whatever the checks do.
        Preconditions2.checkLockAction(this.lockAction);
        Preconditions2.checkHour(this.timeHour);
        Preconditions2.checkMinute(this.timeMinute);
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public short getEntryId() {
        return this.entryId;
    }

    public byte getLockAction() {
        return this.lockAction;
    }

    public byte getTimeHour() {
        return this.timeHour;
    }

    public byte getTimeMinute() {
        return this.timeMinute;
    }

    @Override // java.lang.Object
    public String toString() {
        // allowedWeekdays is printed as a signed byte value, and the enabled flag is not included.
        return getClass().getSimpleName() + "{" + "cmd=" + ((int) getCommandId()) + ", channel=" + getChannel() + ", entryId=" + ((int) getEntryId()) + ", timeHour=" + ((int) getTimeHour()) + ", timeMinute=" + ((int) getTimeMinute()) + ", allowedWeekdays=" + ((int) this.allowedWeekdays) + ", lockAction=" + ((int) getLockAction()) + '}';
    }
}
