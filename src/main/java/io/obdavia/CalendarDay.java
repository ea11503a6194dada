package io.obdavia;

import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.jdk8.DefaultInterfaceTemporalAccessor;
import org.threeten.bp.temporal.TemporalField;

/**
 * A calendar day in the local time zone, as the activity log groups its entries by it, with the time of day of the
 * entry it stands for (midnight for a day alone); it can be formatted like any date or time (DateFormatter.format).
 */
public final class CalendarDay extends DefaultInterfaceTemporalAccessor {

    private final LocalDateTime date;

    private CalendarDay(LocalDateTime date) {
        this.date = date;
    }

    public static CalendarDay of(LocalDate date) {
        return new CalendarDay(date.atStartOfDay());
    }

    /** The day of this date and time, keeping its time of day (the time an activity log row shows). */
    public static CalendarDay of(LocalDateTime dateTime) {
        return new CalendarDay(dateTime);
    }

    /** Today. */
    public static CalendarDay now() {
        return of(LocalDate.now());
    }

    public LocalDate getDate() {
        return date.toLocalDate();
    }

    public int getYear() {
        return date.getYear();
    }

    public int getDayOfYear() {
        return date.getDayOfYear();
    }

    @Override
    public boolean isSupported(TemporalField field) {
        return date.isSupported(field);
    }

    @Override
    public long getLong(TemporalField field) {
        return date.getLong(field);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CalendarDay && ((CalendarDay) other).date.toLocalDate().equals(date.toLocalDate());
    }

    @Override
    public int hashCode() {
        return date.toLocalDate().hashCode();
    }

    @Override
    public String toString() {
        return date.toString();
    }
}
