/*
 * Wraps one epoch-millisecond count and hands it out in several forms: UTC calendar fields, an
 * Instant, a Date, a UTC Calendar or a date-time in the phone's zone. Each constructor turns its
 * input into milliseconds first, and each getter turns them back. Equality, order and hash all
 * rest on that one number. It travels between Android components as a single long.
 */
package io.obdavia.core.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.OffsetDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.ZonedDateTime;

/**
 * A point in time, kept as milliseconds since the epoch. Its calendar fields (month 1 to 12) are
 * those of UTC, the time the devices keep.
 */
public class DateTime implements Parcelable, Comparable<DateTime>, Cloneable {

    /**
     * Reads back the single long that writeToParcel writes, so both sides must keep to one long
     * and the same order.
     */
    public static final Creator<DateTime> CREATOR = new Creator<DateTime>() {
        @Override
        public DateTime createFromParcel(Parcel in) {
            return new DateTime(in.readLong());
        }

        @Override
        public DateTime[] newArray(int size) {
            return new DateTime[size];
        }
    };

    private final long millis;

    /** Now. */
    public DateTime() {
        this(System.currentTimeMillis());
    }

    public DateTime(long millis) {
        this.millis = millis;
    }

    public DateTime(Date date) {
        this(date.getTime());
    }

    public DateTime(Calendar calendar) {
        this(calendar.getTimeInMillis());
    }

    public DateTime(ZonedDateTime zoned) {
        this(zoned.toInstant().toEpochMilli());
    }

    /** An ISO-8601 date-time with offset, e.g. 2024-03-05T07:08:09Z. */
    public DateTime(String text) {
        // The text must carry an offset: OffsetDateTime.parse throws a DateTimeParseException for
        // text such as 2024-03-05T07:08:09 that has none.
        this(OffsetDateTime.parse(text).toInstant().toEpochMilli());
    }

    /** UTC calendar fields; month is 1 to 12. */
    public DateTime(int year, int month, int day, int hour, int minute, int second) {
        // Out-of-range fields, such as month 13 or day 31 in April, make LocalDateTime.of throw a
        // DateTimeException. For example (2024, 3, 5, 7, 8, 9) gives the same millis as the text
        // 2024-03-05T07:08:09Z.
        this(LocalDateTime.of(year, month, day, hour, minute, second).toInstant(ZoneOffset.UTC).toEpochMilli());
    }

    /** A date and time of day in this phone's time zone. */
    public DateTime(LocalDateTime local) {
        // In a daylight-saving gap atZone moves the time later by the length of the gap. In an
        // overlap it takes the earlier offset.
        this(local.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
    }

    /**
     * The calendar getters read from here, so they give UTC values; millis 0 gives year 1970,
     * month 1, day 1, hour 0.
     */
    private LocalDateTime utc() {
        return LocalDateTime.ofInstant(toInstant(), ZoneOffset.UTC);
    }

    public int getYear() {
        return utc().getYear();
    }

    public int getMonth() {
        return utc().getMonthValue();
    }

    public int getDay() {
        return utc().getDayOfMonth();
    }

    public int getHour() {
        return utc().getHour();
    }

    public int getMinute() {
        return utc().getMinute();
    }

    public int getSecond() {
        return utc().getSecond();
    }

    public long getTime() {
        return millis;
    }

    public Instant toInstant() {
        return Instant.ofEpochMilli(millis);
    }

    public Date toDate() {
        return new Date(millis);
    }

    /** The date-time in the system's time zone. */
    public LocalDateTime toLocalDateTime() {
        // Unlike the getters, this uses the phone's zone, so its hour can differ from getHour().
        return LocalDateTime.ofInstant(toInstant(), ZoneId.systemDefault());
    }

    public LocalDateTime getLocalDateTime() {
        return toLocalDateTime();
    }

    public Calendar toCalendar() {
        // Calendar's MONTH field counts from 0, so for the same time it is one less than
        // getMonth().
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    public boolean isBefore(DateTime other) {
        return millis < other.millis;
    }

    public boolean isAfter(DateTime other) {
        return millis > other.millis;
    }

    @Override
    public DateTime clone() {
        return new DateTime(millis);
    }

    @Override
    public int compareTo(DateTime other) {
        return Long.compare(millis, other.millis);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(millis);
    }

    @Override
    public boolean equals(Object o) {
        // Two DateTimes are equal exactly when their millis match, which agrees with compareTo
        // returning 0 and with hashCode.
        return o instanceof DateTime && ((DateTime) o).millis == millis;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(millis);
    }

    @Override
    public String toString() {
        // Instant's ISO form in UTC, e.g. 1970-01-01T00:00:00Z for millis 0.
        return toInstant().toString();
    }
}
