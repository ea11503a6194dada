/*
 * Mutable holder of a date and time split into a short year and byte fields. It converts to and
 * from the DateTime type and formats as zero-padded text.
 */
package io.obdavia;

import io.obdavia.core.util.DateTime;

import java.util.Locale;

public final class DateTimeValue {
    public short year;
    public byte month;
    public byte day;
    public byte hour;
    public byte minute;
    public byte second;

    /**
     * The no-argument constructor leaves every field at zero.
     */
    public DateTimeValue() {

    }

    public DateTimeValue(short y, byte mon, byte d, byte h, byte min, byte s) {
        year = y;
        month = mon;
        day = d;
        hour = h;
        minute = min;
        second = s;
    }

    public byte getDay() {
        return day;
    }

    public byte getHour() {
        return hour;
    }

    public byte getMinute() {
        return minute;
    }

    public byte getMonth() {
        return month;
    }

    public byte getSecond() {
        return second;
    }

    public short getYear() {
        return year;
    }

    public void setDay(byte day) {
        this.day = day;
    }

    public void setMonth(byte month) {
        this.month = month;
    }

    public DateTime toDateTime() {
        return new DateTime(year, month, day, hour, minute, second);
    }

    public DateTimeValue(DateTime value) {
        if (value == null) {
            // A null argument gives the same all-zero value as the empty constructor, not an
            // exception.
            return;
        }

        // Narrowing casts: any component outside the short range (year) or byte range (the other
        // fields) wraps around silently instead of failing.
        year = (short) value.getYear();
        month = (byte) value.getMonth();
        day = (byte) value.getDay();
        hour = (byte) value.getHour();
        minute = (byte) value.getMinute();
        second = (byte) value.getSecond();
    }

    public String format() {
        // Pads the year to four digits and each other field to two; Locale.US keeps the digits
        // ASCII whatever the device locale.
        return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", year, month, day, hour,
            minute, second);
    }

    @Override
    public String toString() {
        return DateTimeValue.class.getSimpleName() + "{year=" + year + ", month=" + month
            + ", day=" + day + ", hour=" + hour + ", minute=" + minute + ", second=" + second + "}";
    }
}
