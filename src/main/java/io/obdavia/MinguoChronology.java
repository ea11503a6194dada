/*
 * Calendar whose year 1 is ISO year 1912. Each date wraps an ISO LocalDate, and year fields are
 * shifted by 1911. INSTANCE is the shared instance, and readResolve returns it again after
 * deserialization.
 */
package io.obdavia;

import org.threeten.bp.LocalDate;

import org.threeten.bp.chrono.MinguoDate;

import org.threeten.bp.chrono.MinguoEra;
import org.threeten.bp.temporal.ChronoField;

import java.io.Serializable;

public final class MinguoChronology extends ChronologyBase implements Serializable {

	public static final MinguoChronology INSTANCE = new MinguoChronology();

	private static final int MINGUO_CHRONO_YEAR_OFFSET = 1911;

	@Override
	public String getId() {
		return "Minguo";
	}

	@Override
	public String getCalendarType() {
		return "roc";
	}

	@Override
	public MinguoDate date(int prolepticYear, int month, int dayOfMonth) {
		// Month and day pass through unchanged and only the year shifts, so year 1 is ISO 1912 and
		// year 0 is ISO 1911.
		return new MinguoDate(LocalDate.of(prolepticYear + MINGUO_CHRONO_YEAR_OFFSET, month, dayOfMonth));
	}

	@Override
	public MinguoDate date(LocalTime2 temporal) {
		// A date that is already Minguo is returned as is; anything else is converted through its
		// ISO date.
		if (temporal instanceof MinguoDate) {
			return (MinguoDate) temporal;
		}
		return new MinguoDate(LocalDate.from(temporal));
	}

	public FieldRange range(ChronoField field) {
		// Only year-based fields differ from ISO: year bounds drop by 1911, proleptic months by
		// 1911*12, and other fields keep the ISO range.
		switch (field) {
			case YEAR:
				FieldRange year = ChronoField.YEAR.range();
				return FieldRange.of(year.getMinimum() - MINGUO_CHRONO_YEAR_OFFSET, year.getMaximum() - MINGUO_CHRONO_YEAR_OFFSET);
			case PROLEPTIC_MONTH:
				FieldRange range = ChronoField.PROLEPTIC_MONTH.range();
				return FieldRange.of(range.getMinimum() - (MINGUO_CHRONO_YEAR_OFFSET * 12L), range.getMaximum() - (MINGUO_CHRONO_YEAR_OFFSET * 12L));
			case YEAR_OF_ERA:
				FieldRange yoe = ChronoField.YEAR.range();
				// Year of era starts at 1; the larger maximum, 1911 minus the ISO minimum plus
				// one, covers years counted back before year 1.
				return FieldRange.ofVariableMax(1, yoe.getMaximum() - MINGUO_CHRONO_YEAR_OFFSET, MINGUO_CHRONO_YEAR_OFFSET - yoe.getMinimum() + 1);
		}
		return field.range();
	}

	@Override
	public MinguoEra eraOf(int eraValue) {
		return MinguoEra.of(eraValue);
	}

	@Override
	public LocalDateTimeBase<MinguoDate> localDateTime(LocalTime2 temporal) {
		return (LocalDateTimeBase<MinguoDate>) super.localDateTime(temporal);
	}

	@Override
	public ZonedDateTimeBase<MinguoDate> zonedDateTime(LocalTime2 temporal) {
		return (ZonedDateTimeBase<MinguoDate>) super.zonedDateTime(temporal);
	}

	@Override
	public ZonedDateTimeBase<MinguoDate> zonedDateTime(DateUtils2 instant, TimeZoneId zone) {
		return (ZonedDateTimeBase<MinguoDate>) super.zonedDateTime(instant, zone);
	}

	/**
	 * Replace the {@code MinguoChronology} instance.
	 *
	 * @return the singleton instance, not null
	 */
	private Object readResolve() {
		return INSTANCE;
	}

}
