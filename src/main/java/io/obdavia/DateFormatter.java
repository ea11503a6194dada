package io.obdavia;

import org.threeten.bp.DateTimeUtils;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.ChronoField;
import org.threeten.bp.temporal.TemporalAccessor;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats dates and times either with a threetenbp {@link DateTimeFormatter} (the pattern and localized forms) or
 * with a {@link DateFormat} in a time zone (the forms DateFormats builds from the user's date and time settings).
 * Either kind formats both threetenbp values and java.util dates.
 */
public final class DateFormatter {

    /** The server's date-time form, in UTC (the form the tree's other server date parsers use). */
    public static final DateFormatter DEFAULT = of(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US), TimeZone.getTimeZone("UTC"));

    private final DateTimeFormatter formatter;
    private final DateFormat dateFormat;

    private DateFormatter(DateTimeFormatter formatter, DateFormat dateFormat) {
        this.formatter = formatter;
        this.dateFormat = dateFormat;
    }

    public static DateFormatter ofPattern(String pattern) {
        return new DateFormatter(DateTimeFormatter.ofPattern(pattern), null);
    }

    public static DateFormatter ofPattern(String pattern, Locale locale) {
        return new DateFormatter(DateTimeFormatter.ofPattern(pattern, locale), null);
    }

    /** The given format (a copy) in the given zone; the default zone for null. */
    public static DateFormatter of(DateFormat format, TimeZone zone) {
        DateFormat copy = (DateFormat) format.clone();
        copy.setTimeZone(zone != null ? zone : TimeZone.getDefault());
        return new DateFormatter(null, copy);
    }

    public DateFormatter withZone(ZoneId zone) {
        if (formatter != null) {
            return new DateFormatter(formatter.withZone(zone), null);
        }
        return of(dateFormat, DateTimeUtils.toTimeZone(zone));
    }

    private ZoneId zone() {
        if (formatter != null) {
            return formatter.getZone() != null ? formatter.getZone() : ZoneId.systemDefault();
        }
        return DateTimeUtils.toZoneId(dateFormat.getTimeZone());
    }

    public String format(TemporalAccessor temporal) {
        if (formatter != null) {
            return formatter.format(temporal);
        }
        Instant instant;
        if (temporal.isSupported(ChronoField.INSTANT_SECONDS)) {
            instant = Instant.from(temporal);
        } else {
            // A date or a time of day alone is taken in this formatter's zone, today or at midnight.
            LocalDate date = temporal.isSupported(ChronoField.EPOCH_DAY) ? LocalDate.ofEpochDay(temporal.getLong(ChronoField.EPOCH_DAY)) : LocalDate.now(zone());
            LocalTime time = temporal.isSupported(ChronoField.NANO_OF_DAY) ? LocalTime.ofNanoOfDay(temporal.getLong(ChronoField.NANO_OF_DAY)) : LocalTime.MIDNIGHT;
            instant = date.atTime(time).atZone(zone()).toInstant();
        }
        return dateFormat.format(DateTimeUtils.toDate(instant));
    }

    public String format(Date date) {
        if (dateFormat != null) {
            return dateFormat.format(date);
        }
        return formatter.format(DateTimeUtils.toInstant(date).atZone(zone()));
    }

    public String format(Calendar calendar) {
        return format(calendar.getTime());
    }

    /** Reads a date written in this form; IllegalArgumentException if it is not. */
    public Date parse(String text) {
        try {
            if (dateFormat != null) {
                return dateFormat.parse(text);
            }
            return DateTimeUtils.toDate(Instant.from(formatter.withZone(zone()).parse(text)));
        } catch (ParseException | RuntimeException e) {
            throw new IllegalArgumentException("not a date: " + text, e);
        }
    }
}
