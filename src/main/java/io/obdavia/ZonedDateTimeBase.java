package io.obdavia;

import org.threeten.bp.LocalDate;

import org.threeten.bp.ZoneId;
import org.threeten.bp.temporal.ChronoField;
import org.threeten.bp.temporal.ChronoUnit;
import org.threeten.bp.temporal.Temporal;
import org.threeten.bp.temporal.TemporalField;
import org.threeten.bp.temporal.TemporalQuery;
import org.threeten.bp.temporal.TemporalUnit;
import org.threeten.bp.temporal.ValueRange;

import java.util.Comparator;

import org.threeten.bp.temporal.UnsupportedTemporalTypeException;

/**
 * A date-time with a zone offset and a time-zone, built on a date of type {@code D}.
 */
public abstract class ZonedDateTimeBase<D extends ChronoDate>
        extends AbstractTemporal
        implements Temporal, Comparable<ZonedDateTimeBase<?>> {

    /**
     * Comparator that compares two date-times by instant only,
     * first by epoch-second, then by time of day.
     */
    public static Comparator<ZonedDateTimeBase<?>> EPOCH_COMPARATOR =
            new Comparator<ZonedDateTimeBase<?>>() {

                @Override
                public int compare(ZonedDateTimeBase<?> datetime1, ZonedDateTimeBase<?> datetime2) {
                    // Epoch seconds are compared first and nanos only on a tie, so date-times in
                    // different zones order by the instant alone.
                    int cmp = CompareUtils.compareLongs(datetime1.toEpochSecond(), datetime2.toEpochSecond());
                    if (cmp == 0) {
                        // Nano-of-second is compared, as it does not depend on the offset.
                        cmp = CompareUtils.compareLongs(datetime1.getLocalTime().getNano(), datetime2.getLocalTime().getNano());
                    }
                    return cmp;
                }
            };

    /**
     * Checks if this date-time is equal to another one.
     *
     * @param obj the object to check, null returns false
     * @return true if {@link #compareTo} reports both as equal
     */
    @Override
    public boolean equals(Object obj) {
        // Identity short-circuit; otherwise equality is exactly compareTo returning zero, so it
        // also needs the same zone ID and chronology.
        if (this == obj) {
            return true;
        }
        return (obj instanceof ZonedDateTimeBase &&
                compareTo((ZonedDateTimeBase<?>) obj) == 0);
    }

    /**
     * Compares this date-time to another date-time.
     * <p>
     * The comparison is based first on the instant, then on the local date-time,
     * then on the zone ID, then on the chronology.
     *
     * @param other the other date-time to compare to, not null
     * @return the comparator value, negative if less, positive if greater
     */
    @Override
    public int compareTo(ZonedDateTimeBase<?> other) {
        int cmp = CompareUtils.compareLongs(toEpochSecond(), other.toEpochSecond());
        if (cmp == 0) {
            // Subtraction cannot overflow here because nano-of-second stays within 0 to
            // 999,999,999.
            cmp = getLocalTime().getNano() - other.getLocalTime().getNano();
            if (cmp == 0) {
                // Same instant but a different local date-time means the offsets differ, so the
                // local value breaks the tie before the zone ID does.
                cmp = getLocalDateTime().compareTo(other.getLocalDateTime());
                if (cmp == 0) {
                    cmp = getZone().getId().compareTo(other.getZone().getId());
                    if (cmp == 0) {
                        // Chronology is the last tie-breaker, so equal instants in different
                        // calendar systems are not equal.
                        return getLocalDate().getChronology().compareTo(other.getLocalDate().getChronology());
                    }
                }
            }
        }
        return cmp;
    }

    /**
     * Gets the value of the specified field from this date-time as an {@code int}.
     *
     * @param field the field to get, not null
     * @return the value for the field
     * @throws UnsupportedTemporalTypeException for {@code INSTANT_SECONDS}, which is too large for an int
     */
    @Override
    public int get(TemporalField field) {
        if (field instanceof ChronoField) {
            switch ((ChronoField) field) {
                // Instant seconds can exceed the int range, so only getLong can return them.
                case INSTANT_SECONDS:
                    throw new UnsupportedTemporalTypeException("Field too large for an int: " + field);
                case OFFSET_SECONDS:
                    return getOffset().getTotalSeconds();
            }
            // All remaining ChronoFields come from the local date-time, ignoring offset and zone.
            return getLocalDateTime().get(field);
        }
        return super.get(field);
    }

    /**
     * Gets the value of the specified field from this date-time as a {@code long}.
     * <p>
     * If the field is not a {@code ChronoField}, the field itself is asked for the value.
     *
     * @param field the field to get, not null
     * @return the value for the field
     */
    @Override
    public long getLong(TemporalField field) {
        if (field instanceof ChronoField) {
            switch ((ChronoField) field) {
                case INSTANT_SECONDS:
                    return toEpochSecond();
                case OFFSET_SECONDS:
                    return getOffset().getTotalSeconds();
            }
            return getLocalDateTime().getLong(field);
        }
        // Non-ChronoField fields compute their own value from this date-time.
        return field.getFrom(this);
    }

    /**
     * Formats this date-time using the specified formatter.
     *
     * @param formatter the formatter to use, not null
     * @return the formatted date-time string
     */
    public String format(DateFormatter formatter) {
        CompareUtils.requireNonNull(formatter, "formatter");
        return formatter.format(this);
    }

    /**
     * A hash code for this date-time.
     *
     * @return a suitable hash code
     */
    @Override
    public int hashCode() {
        // The zone hash is rotated by 3 bits so that an offset used as its own zone does not
        // cancel itself out through XOR.
        return getLocalDateTime().hashCode() ^ getOffset().hashCode() ^ Integer.rotateLeft(getZone().hashCode(), 3);
    }

    /**
     * Delegates to the superclass and converts the result back through this date's chronology.
     */
    @Override
    public ZonedDateTimeBase<D> plus(long amountToAdd, TemporalUnit unit) {
        // The superclass result is passed through the chronology to keep the calendar type D.
        return getLocalDate().getChronology().ensureChronoZonedDateTime(super.plus(amountToAdd, unit));
    }

    /**
     * Gets the instant represented by this date-time.
     *
     * @return the instant, not null
     */
    public DateUtils2 toInstant() {
        // Nanos come from the local time, which keeps the same nano-of-second whatever the offset.
        return DateUtils2.ofEpochSecond(toEpochSecond(), getLocalTime().getNano());
    }

    /**
     * Gets the date part of this date-time.
     *
     * @return the date part of this date-time, not null
     */
    public D getLocalDate() {
        return getLocalDateTime().getDate();
    }

    /**
     * Gets the time part of this date-time.
     *
     * @return the time part of this date-time, not null
     */
    public TimeOfDay getLocalTime() {
        return getLocalDateTime().getTime();
    }

    /**
     * Delegates to the superclass and converts the result back through this date's chronology.
     */
    @Override
    public ZonedDateTimeBase<D> with(TemporalAdjuster adjuster) {
        return getLocalDate().getChronology().ensureChronoZonedDateTime(super.with(adjuster));
    }

    /**
     * Queries this date-time using the specified query.
     * <p>
     * Zone, chronology, precision, offset, local date and local time queries
     * are answered here; all other queries return the result of {@code super.query(query)}.
     *
     * @param <R> the type of the result
     * @param query  the query to invoke, not null
     * @return the query result, null may be returned (defined by the query)
     */
    @Override
    @SuppressWarnings("unchecked")
    public <R> R query(TemporalQuery<R> query) {
        if (query == TemporalQueries.zoneId() || query == TemporalQueries.zone()) {
            return (R) getZone();
        } else if (query == TemporalQueries.chronology()) {
            return (R) getLocalDate().getChronology();
        } else if (query == TemporalQueries.precision()) {
            return (R) ChronoUnit.NANOS;
        } else if (query == TemporalQueries.offset()) {
            return (R) getOffset();
        } else if (query == TemporalQueries.localDate()) {
            // The date is rebuilt from its epoch day, so the query answers with a LocalDate
            // whatever the chronology.
            return (R) LocalDate.ofEpochDay(getLocalDate().toEpochDay());
        } else if (query == TemporalQueries.localTime()) {
            return (R) getLocalTime();
        }
        return super.query(query);
    }

    /**
     * Gets the range of valid values for the specified field.
     * <p>
     * {@code INSTANT_SECONDS} and {@code OFFSET_SECONDS} use the field's own range,
     * other {@code ChronoField} instances are answered by the local date-time.
     * If the field is not a {@code ChronoField}, the field refines the range using this date-time.
     *
     * @param field  the field to query the range for, not null
     * @return the range of valid values for the field, not null
     */
    @Override
    public ValueRange range(TemporalField field) {
        if (field instanceof ChronoField) {
            if (field == ChronoField.INSTANT_SECONDS || field == ChronoField.OFFSET_SECONDS) {
                // These two fields do not depend on the local date-time, so their fixed range
                // applies.
                return field.range();
            }
            return getLocalDateTime().range(field);
        }
        return field.rangeRefinedBy(this);
    }

    /**
     * Gets the second-based epoch value of this date-time.
     *
     * @return the epoch second value
     */
    public long toEpochSecond() {
        long epochDay = getLocalDate().toEpochDay();
        // Example: epoch day 1 at 01:00 gives 86400 + 3600 = 90000 local seconds.
        long secs = epochDay * 86400 + getLocalTime().toSecondOfDay();
        // Subtracting the offset turns local seconds into UTC; with +02:00, 90000 becomes 82800.
        secs -= getOffset().getTotalSeconds();
        return secs;
    }

    /**
     * Outputs this date-time as the local date-time followed by the offset,
     * and the zone in brackets where the zone is not the offset itself.
     *
     * @return the formatted date-time, not null
     */
    @Override
    public String toString() {
        String out = getLocalDateTime().toString() + getOffset().toString();
        // Reference comparison: the bracketed zone is left out only when the zone is the very same
        // object as the offset.
        if (getOffset() != getZone()) {
            out += '[' + getZone().toString() + ']';
        }
        return out;
    }

    /**
     * Gets the zone offset.
     *
     * @return the zone offset, not null
     */
    public abstract Offset getOffset();

    /**
     * Gets the time-zone.
     *
     * @return the time-zone, not null
     */
    public abstract ZoneId getZone();

    /**
     * Returns a copy of this date-time with the specified amount added in the given unit.
     *
     * @param amountToAdd  the amount to add
     * @param unit  the unit of the amount, not null
     * @return a {@code ZonedDateTimeBase} with the addition made, not null
     */
    @Override
    public abstract ZonedDateTimeBase<D> plusUnit(long amountToAdd, TemporalUnit unit);

    /**
     * Gets the local date-time part of this date-time.
     *
     * @return the local date-time part of this date-time, not null
     */
    public abstract LocalDateTimeBase<D> getLocalDateTime();

    /**
     * Returns a copy of this date-time with the specified field set to a new value.
     *
     * @param field  the field to set in the date-time, not null
     * @param newValue  the new value of the field in the date-time
     * @return a {@code ZonedDateTimeBase} with the specified field set, not null
     */
    @Override
    public abstract ZonedDateTimeBase<D> withField(TemporalField field, long newValue);

    /**
     * Returns a copy of this {@code ZonedDateTimeBase} with the specified time-zone.
     *
     * @param zone  the zone to change to, not null
     * @return a {@code ZonedDateTimeBase} with the requested zone, not null
     */
    public abstract ZonedDateTimeBase<D> withZoneSameInstant(ZoneId zone);

    /**
     * Returns a copy of this {@code ZonedDateTimeBase} with the specified time-zone.
     *
     * @param zone  the zone to change to, not null
     * @return a {@code ZonedDateTimeBase} with the requested zone, not null
     */
    public abstract ZonedDateTimeBase<D> withZoneSameLocal(ZoneId zone);
}
