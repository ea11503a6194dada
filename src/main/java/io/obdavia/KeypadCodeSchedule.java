/*
 * Builds a keypad code command (command id 70). Its fields are set through setters, some checked
 * by Preconditions2, and serialize writes them in a fixed binary layout. Weekday permission is a
 * bit mask in allowedWeekdays, from Monday at 1 to Sunday at 64, and each allow call ORs in one
 * bit. The data array and its length come from the constructor and are written after the schedule
 * fields.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class KeypadCodeSchedule extends BaseCommand implements AuthorizationSettable {

    public int codeId;
    public int codeValue;
    public String name;
    public boolean enabled;
    public boolean timeLimited;
    public DateTimeValue untilTimestamp;
    public DateTimeValue fromTimestamp;
    public byte fromHour;
    public byte fromMinute;
    public byte untilHour;
    public byte untilMinute;
    /**
     * Starts with no day allowed; the allow methods only ever add bits, never clear them.
     */
    public byte allowedWeekdays = 0;
    /**
     * serialize copies exactly its first 32 bytes whatever dataLength says, so it must hold at
     * least 32.
     */
    public byte[] data;
    public int dataLength;


    public KeypadCodeSchedule(final byte[] data, final int dataLength) {
        this.data = data;
        this.dataLength = dataLength;
    }


    @Override
    public void serialize(final ByteBuffer buffer) {
        // Sets the wire layout: code id in 2 bytes, code value in 4, name at width 20, two flag
        // bytes, two timestamps, the weekday mask, four time bytes, 32 data bytes and a 4-byte
        // length. The char cast keeps only the low 16 bits, so codeId 65537 is written as 1.
        buffer.putChar((char) codeId);
        buffer.putInt(codeValue);

        putFixedString(buffer, name, 20);

        buffer.put((byte) (enabled ? 1 : 0));
        buffer.put((byte) (timeLimited ? 1 : 0));

        putLocalTimestamp(buffer, fromTimestamp);
        putLocalTimestamp(buffer, untilTimestamp);

        buffer.put(allowedWeekdays);
        buffer.put(fromHour);
        buffer.put(fromMinute);
        buffer.put(untilHour);
        buffer.put(untilMinute);

        buffer.put(data, 0, 32);
        buffer.putInt(dataLength);
    }


    public void setCodeValue(int codeValueIn) {
        // Checked before the assignment, so nothing reaches the field without passing
        // Preconditions2.
        Preconditions2.checkCodeValue(codeValueIn);

        this.codeValue = codeValueIn;
    }


    public void setCodeId(final int codeId) {
        this.codeId = codeId;
    }


    @Override
    public void allowAllWeekdays() {
        // 127 is the seven day bits from 1 to 64 combined.
        allowedWeekdays = 127;
    }


    @Override
    public void allowMonday() {
        // Calls accumulate: allowMonday then allowFriday gives 1 | 16 = 17.
        allowedWeekdays = (byte) (allowedWeekdays | 1);
    }


    @Override
    public void setTimeLimited(final boolean allowedWeekdaysIn) {
        timeLimited = allowedWeekdaysIn;
    }


    @Override
    public void allowSaturday() {
        allowedWeekdays = (byte) (allowedWeekdays | 32);
    }


    @Override
    public void allowThursday() {
        allowedWeekdays = (byte) (allowedWeekdays | 8);
    }


    @Override
    public void allowSunday() {
        allowedWeekdays = (byte) (allowedWeekdays | 64);
    }


    @Override
    public void allowWednesday() {
        allowedWeekdays = (byte) (allowedWeekdays | 4);
    }


    @Override
    public void allowFriday() {
        allowedWeekdays = (byte) (allowedWeekdays | 16);
    }


    @Override
    public void allowTuesday() {
        allowedWeekdays = (byte) (allowedWeekdays | 2);
    }


    @Override
    public short getCommandId() {
        return 70;
    }


    @Override
    public void setAllowedUntilWeekdayHour(final byte allowedWeekdayHourIn) {
        Preconditions2.checkHour(allowedWeekdayHourIn);
        this.untilHour = allowedWeekdayHourIn;
    }


    @Override
    public void setAllowedFromWeekdayHour(final byte allowedWeekdayMinuteIn) {
        Preconditions2.checkHour(allowedWeekdayMinuteIn);
        // Stores fromHour, the start hour that serialize writes just before fromMinute.
        this.fromHour = allowedWeekdayMinuteIn;
    }


    @Override
    public void setAllowedUntilTimestamp(final DateTimeValue allowedFromTimestampIn) {
        // Not validated here; the value is passed unchanged to putLocalTimestamp in serialize.
        this.untilTimestamp = allowedFromTimestampIn;
    }


    @Override
    public void setAllowedUntilWeekdayMinute(final byte allowedUntilWeekdayHourIn) {
        Preconditions2.checkMinute(allowedUntilWeekdayHourIn);
        // Stores untilMinute, the last byte written before the data block.
        this.untilMinute = allowedUntilWeekdayHourIn;
    }


    @Override
    public void setAllowedFromWeekdayMinute(final byte allowdUntilWeekdayMinuteIn) {
        Preconditions2.checkMinute(allowdUntilWeekdayMinuteIn);
        this.fromMinute = allowdUntilWeekdayMinuteIn;
    }


    @Override
    public void setAllowedFromTimestamp(final DateTimeValue allowedUntilTimestampIn) {
        this.fromTimestamp = allowedUntilTimestampIn;
    }


    @Override
    public void setEnabled(final boolean enabledIn) {
        this.enabled = enabledIn;
    }


    @Override
    public void setName(final String name) {
        this.name = name;
    }


    @Override
    public String toString() {
         // Lists the schedule fields; codeValue, data and dataLength do not appear in the text.
         final StringBuilder builder = new StringBuilder();
        builder.append(this.getClass().getSimpleName());
        builder.append("{codeId=");
        builder.append(this.codeId);
        builder.append(", name='");
        builder.append(this.name);
        builder.append('\'');
        builder.append(", enabled=");
        builder.append(this.enabled);
        builder.append(", timeLimited=");
        builder.append(this.timeLimited);
        builder.append(", allowedFromTimestamp=");
        builder.append(this.fromTimestamp);
        builder.append(", allowedUntilTimestamp=");
        builder.append(this.untilTimestamp);
        builder.append(", allowedWeekdays=");
        // Printed as a signed decimal byte; Monday plus Sunday shows as 65.
        builder.append(this.allowedWeekdays);
        builder.append(", allowedFromWeekdayHour=");
        builder.append(this.fromHour);
        builder.append(", allowedFromWeekdayMinute=");
        builder.append(this.fromMinute);
        builder.append(", allowedUntilWeekdayHour=");
        builder.append(this.untilHour);
        builder.append(", allowedUntilWeekdayMinute=");
        builder.append(this.untilMinute);
        builder.append('}');
        return builder.toString();
    }
}
