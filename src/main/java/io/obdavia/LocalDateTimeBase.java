/*
 * Abstract date-time made of a chronology date D and a time of day, with ordering, equality, epoch
 * conversion and temporal queries derived from those two parts. Subclasses supply getDate,
 * getTime, atZone, plusUnit and withField; plusField and withAdjuster pass the superclass result
 * through the date's offset to get a LocalDateTimeBase back. CHRONO_ORDER, isAfter and isBefore
 * compare only epoch day and nano of day, while compareTo and equals compare the date objects, the
 * times and then the offsets.
 */
package io.obdavia;

import org.threeten.bp.LocalDate;

import org.threeten.bp.ZoneId;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.temporal.ChronoField;
import org.threeten.bp.temporal.ChronoUnit;
import org.threeten.bp.temporal.TemporalAccessor;
import org.threeten.bp.temporal.TemporalField;
import org.threeten.bp.temporal.TemporalQuery;
import org.threeten.bp.temporal.TemporalUnit;

import java.util.Comparator;

public abstract class LocalDateTimeBase<D extends ChronoDate> extends AbstractTemporal implements TemporalAdjuster, TemporalAccessor, Comparable<LocalDateTimeBase<?>>
{
    /**
     * Epoch day decides first and nano of day only on a tie, so values from different chronologies
     * at the same local date and time compare as 0.
     */
    public static final Comparator<LocalDateTimeBase<?>> CHRONO_ORDER = new Comparator<LocalDateTimeBase<?>>() {
        @Override
        public int compare(LocalDateTimeBase<?> a, LocalDateTimeBase<?> b) {
            int cmp = CompareUtils.compare(a.getDate().toEpochDay(), b.getDate().toEpochDay());
            if(cmp == 0) {
                cmp = CompareUtils.compare(a.getTime().toNanoOfDay(), b.getTime().toNanoOfDay());
            }

            return cmp;
        }
    };

    public abstract TimeOfDay getTime();

    @Override
    public LocalDateTimeBase<D> plusField(long amountToAdd, TemporalUnit unit){
        // The superclass result is passed through the date offset's plus so the return type stays
        // LocalDateTimeBase.
        return this.getDate().getOffset().plus(super.plusField(amountToAdd, unit));
    }

    public ZoneOffset getOffset() {
        return this.getDate().getOffset();
    }

    public abstract ZonedDateTimeBase<D> atZone(ZoneId zone);

    public boolean isAfter(LocalDateTimeBase<?> other)
    {
        long cmp = this.getDate().toEpochDay();
        long otherCmp = other.getDate().toEpochDay();
        // && binds tighter than ||: a later epoch day wins outright, and time matters only on the
        // same day. Example: both on day 19000, 10:00 against 09:00 gives true.
        return cmp > otherCmp || cmp == otherCmp && this.getTime().toNanoOfDay() > other.getTime().toNanoOfDay();
    }

    public boolean isBefore(LocalDateTimeBase<?> other) {
        long cmp = this.getDate().toEpochDay();
        long otherCmp = other.getDate().toEpochDay();
        return cmp < otherCmp || cmp == otherCmp && this.getTime().toNanoOfDay() < other.getTime().toNanoOfDay();
    }

    @Override
    public boolean equals(Object obj)
    {
        // Built on compareTo, so equal values share date and time and the date-and-time hashCode
        // stays consistent.
        return this == obj ? true : (obj instanceof LocalDateTimeBase ? this.compareTo((LocalDateTimeBase) obj) == 0 : false);
    }


    @Override
    public int compareTo(LocalDateTimeBase<?> other)
    {
        // Date first, then time, then offset as the last tie-break.
        int cmp = this.getDate().compareTo(other.getDate());
        if(cmp == 0) {
            cmp = this.getTime().compareTo(other.getTime());
            if(cmp == 0) {
                cmp = this.getOffset().compareTo(other.getOffset());
            }
        }

        return cmp;
    }

    @Override
    public int hashCode()
    {
        return this.getDate().hashCode() ^ this.getTime().hashCode();
    }

    public String format(DateFormatter formatter)
    {
        CompareUtils.requireNonNull(formatter, "formatter");
        return formatter.format(this);
    }

    public  long toEpochSecond(Offset offset) {
        CompareUtils.requireNonNull(offset, "offset");
        long epochDay = this.getDate().toEpochDay();
        // Example: epoch day 1 at 01:00:00 (3600 s) with offset +01:00 gives 86400 + 3600 − 3600 =
        // 86400; nanoseconds are dropped here and toInstant adds them back.
        long secs = epochDay * 86400L + (long)this.getTime().toSecondOfDay();
        secs -= (long)offset.getTotalSeconds();
        return secs;
    }

    public DateUtils2 toInstant(Offset offset)
    {
        return DateUtils2.ofEpochSecond(this.toEpochSecond(offset), this.getTime().getNano());
    }

    @Override
    public LocalDateTimeBase<D> withAdjuster(TemporalAccessor adjuster) {
        return this.getDate().getOffset().plus(super.withAdjuster(adjuster));
    }


    @Override
    public abstract LocalDateTimeBase<D> plusUnit(long amountToAdd, TemporalUnit unit);

    @Override
    public <R> R query(TemporalQuery<R> query)
    {
        // Offset returns getOffset, precision NANOS, localDate a threeten LocalDate from the epoch
        // day, localTime getTime; zoneId, zone and chronology return null, and any other query
        // goes to the superclass.
        return query == TemporalQueries.offset() ? (R)this.getOffset() :
                (query == TemporalQueries.precision() ? (R) ChronoUnit.NANOS :
                        (query == TemporalQueries.localDate() ? (R) LocalDate.ofEpochDay(this.getDate().toEpochDay()) :
                                (query == TemporalQueries.localTime() ? (R)this.getTime() :
                                        (query != TemporalQueries.zoneId() && query != TemporalQueries.zone() &&
                                                query != TemporalQueries.chronology() ? super.query(query) : null))));
    }

    @Override
    public abstract LocalDateTimeBase<D> withField(TemporalField field, long newValue);

    @Override
    public TemporalAdjuster adjustInto(TemporalAdjuster target)
    {
        // Copies epoch day, then nano of day, onto the target; the offset is not carried over.
        return target.withField(ChronoField.EPOCH_DAY, this.getDate().toEpochDay()).withField(ChronoField.NANO_OF_DAY, this.getTime().toNanoOfDay());
    }

    @Override
    public String toString()
    {
        // Date and time joined by "T".
        return this.getDate().toString() + "T" + this.getTime().toString();
    }

    public abstract D getDate();
}
