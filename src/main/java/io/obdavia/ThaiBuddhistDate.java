/*
 * Represents a date in the Thai Buddhist calendar as a wrapped ISO LocalDate, translating only
 * year-based fields and delegating everything else to that date. The Buddhist year is the ISO year
 * plus 543, and getLong, range and with derive YEAR, YEAR_OF_ERA, ERA and PROLEPTIC_MONTH from it.
 * Every change produces a new instance through withIsoDate, which returns this when the ISO date
 * is unchanged. Serialization writes the Buddhist year, month and day and rebuilds the date from
 * them in read.
 */
package io.obdavia;

import org.threeten.bp.LocalDate;

import org.threeten.bp.chrono.ThaiBuddhistChronology;
import org.threeten.bp.chrono.ThaiBuddhistEra;
import org.threeten.bp.temporal.ChronoField;
import org.threeten.bp.temporal.TemporalAccessor;
import org.threeten.bp.temporal.TemporalField;
import org.threeten.bp.temporal.TemporalUnit;
import org.threeten.bp.temporal.ValueRange;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;

import org.threeten.bp.temporal.UnsupportedTemporalTypeException;

public final class ThaiBuddhistDate extends ChronoDateImpl<ThaiBuddhistDate> implements Serializable {
    /**
     * The single source of truth; every field value and equality are computed from it.
     */
    public final LocalDate isoDate;

    // Buddhist era years run 543 years ahead of ISO years.
    private int getBuddhistYear() {
        return this.isoDate.getYear() + 543;
    }

    public ThaiBuddhistDate(LocalDate date) {
        CompareUtils.requireNonNull(date, "date");
        this.isoDate = date;
    }

    /**
     * Reads the int year and two bytes in the order write puts them out.
     */
    public static ChronoDate read(DataInput in) throws IOException {
        int year = in.readInt();
        byte month = in.readByte();
        byte dayOfMonth = in.readByte();
        return ThaiBuddhistEra.BE.date(year, month, dayOfMonth);
    }

    /**
     * Java serialization substitutes a SerializedValue tagged 7 that carries this date.
     */
    private Object writeReplace() {
        return new SerializedValue((byte) 7, this);
    }

    /**
     * Counts months from Buddhist year zero: ISO March 2024 is Buddhist 2567, giving 2567 * 12 + 3
     * - 1 = 30806.
     */
    private long getProlepticMonth() {
        return (long) this.getBuddhistYear() * 12 + (long) this.isoDate.getMonthValue() - 1;
    }

    @Override
    public ThaiBuddhistDate plus(long amountToAdd, TemporalUnit unit) {
        return (ThaiBuddhistDate) super.plus(amountToAdd, unit);
    }

    @Override
    public ThaiBuddhistDate minus(long amountToSubtract, TemporalUnit unit) {
        return (ThaiBuddhistDate) super.minus(amountToSubtract, unit);
    }

    @Override
    public ThaiBuddhistDate with(Transformer2 adjuster) {
        return (ThaiBuddhistDate) super.with(adjuster);
    }

    @Override
    public ThaiBuddhistDate withYear(long year) {
        return this.withIsoDate(this.isoDate.plusYears(year));
    }

    @Override
    public ThaiBuddhistDate withMonth(long month) {
        return this.withIsoDate(this.isoDate.plusMonths(month));
    }

    @Override
    public ThaiBuddhistDate withDay(long day) {
        return this.withIsoDate(this.isoDate.plusDays(day));
    }

    public final ThaiBuddhistDate withIsoDate(LocalDate date) {
        // Reuses this instance when the ISO date is equal, which lets the with paths return this
        // for a no-op.
        return date.equals(this.isoDate) ? this : new ThaiBuddhistDate(date);
    }

    @Override
    public ThaiBuddhistDate plus(TemporalAccessor date) {
        return (ThaiBuddhistDate) super.plus(date);
    }

    @Override
    public ThaiBuddhistDate with(TemporalField field, long newValue) {
        if (field instanceof ChronoField) {
            ChronoField f = (ChronoField) field;
            // A value equal to the current one returns this before the case-specific arithmetic
            // runs.
            if (this.getLong(f) == newValue) {
                return this;
            } else {
                switch (f) {
                    case YEAR_OF_ERA:
                    case YEAR:
                    case ERA: {
                        // The value is checked against the chronology's range first, so an
                        // out-of-range year throws here.
                        int nvalue = this.getChronology().range(f).checkValidIntValue(newValue, f);
                        switch (f) {
                            case YEAR_OF_ERA:
                                // Before year one, year-of-era counts backwards; in the Buddhist
                                // era, year-of-era 2567 becomes ISO year 2567 - 543 = 2024.
                                nvalue = this.getBuddhistYear() < 1 ? 1 - nvalue : nvalue;
                                return this.withIsoDate(this.isoDate.withYear(nvalue - 543));
                            case YEAR:
                                return this.withIsoDate(this.isoDate.withYear(nvalue - 543));
                            case ERA:
                                // Reflects the year across the era boundary: Buddhist year 5
                                // becomes 1 - 5 = -4, which is ISO -4 - 543 = -547.
                                return this.withIsoDate(this.isoDate.withYear(-542 - this.getBuddhistYear()));
                            default:
                                return this.withIsoDate(this.isoDate.with(field, newValue));
                        }
                    }
                    case PROLEPTIC_MONTH: {
                        this.getChronology().range(f).checkValidValue(newValue, f);
                        // withMonth adds months to the ISO date, so passing the difference moves
                        // to the target: from 30806, a value of 30808 adds two months.
                        return this.withMonth(newValue - this.getProlepticMonth());
                    }
                    default: {
                        return this.withIsoDate(this.isoDate.with(field, newValue));
                    }
                }
            }
        } else {
            // Fields outside ChronoField set themselves through adjustInto, and the result is cast
            // back to this type.
            return (ThaiBuddhistDate) field.adjustInto(this, newValue);
        }
    }

    /**
     * Writes the Buddhist proleptic year, not the ISO year, and month and day as single bytes.
     */
    public void write(DataOutput out) throws IOException {
        out.writeInt(this.get(ChronoField.YEAR));
        out.writeByte(this.get(ChronoField.MONTH_OF_YEAR));
        out.writeByte(this.get(ChronoField.DAY_OF_MONTH));
    }

    @Override
    public boolean equals(Object obj) {
        // Equality looks only at the ISO date.
        return this == obj || obj instanceof ThaiBuddhistDate && this.isoDate.equals(((ThaiBuddhistDate) obj).isoDate);
    }

    @Override
    public final LocalDateTimeBase<ThaiBuddhistDate> atTime(TimeOfDay localTime) {
        return (LocalDateTimeBase<ThaiBuddhistDate>) super.atTime(localTime);
    }

    @Override
    public long getLong(TemporalField field) {
        if (field instanceof ChronoField) {
            switch ((ChronoField) field) {
                case YEAR_OF_ERA: {
                    int year = this.getBuddhistYear();
                    // Buddhist year 0 gives year-of-era 1 and year -1 gives 2, counting back from
                    // the era boundary.
                    return year < 1 ? 1 - year : year;
                }
                case PROLEPTIC_MONTH: {
                    return this.getProlepticMonth();
                }
                case YEAR: {
                    return this.getBuddhistYear();
                }
                case ERA: {
                    // Buddhist years below one belong to era 0, and all others to era 1.
                    return this.getBuddhistYear() < 1 ? 0 : 1;
                }
                default: {
                    return this.isoDate.getLong(field);
                }
            }
        } else {
            return field.getFrom(this);
        }
    }

    @Override
    public int hashCode() {
        // The era id here is always that of BE, so the hash varies with the ISO date alone.
        return this.getEra().getId().hashCode() ^ this.isoDate.hashCode();
    }

    @Override
    public ValueRange range(TemporalField field) {
        if (field instanceof ChronoField) {
            if (this.isSupported(field)) {
                ChronoField f = (ChronoField) field;
                switch (f) {
                    case DAY_OF_MONTH:
                    case DAY_OF_YEAR:
                    case ALIGNED_WEEK_OF_MONTH:
                        return this.isoDate.range(field);
                    case YEAR_OF_ERA: {
                        ValueRange range = ChronoField.YEAR.range();
                        // The ISO year limits are shifted by 543 years, and before year one the
                        // count is mirrored, so the upper bound is one minus the shifted minimum.
                        long max = this.getBuddhistYear() <= 0 ? -(range.getMinimum() + 543L) + 1L : 543L + range.getMaximum();
                        return ValueRange.of(1L, max);
                    }
                }

                return this.getChronology().range(f);
            } else {
                throw new UnsupportedTemporalTypeException("Unsupported field: " + field);
            }
        } else {
            return field.rangeRefinedBy(this);
        }
    }

    @Override
    public long toEpochDay() {
        return this.isoDate.toEpochDay();
    }

    @Override
    public ThaiBuddhistEra getEra() {
        return ThaiBuddhistEra.BE;
    }

    @Override
    public ThaiBuddhistChronology getChronology() {
        return (ThaiBuddhistChronology) super.getChronology();
    }
}
