package io.obdavia;

import org.threeten.bp.LocalDate;

import org.threeten.bp.LocalTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.chrono.Chronology;
import org.threeten.bp.temporal.TemporalUnit;

import org.threeten.bp.temporal.ChronoField;
import org.threeten.bp.temporal.TemporalAccessor;
import org.threeten.bp.temporal.TemporalQuery;

public final class TemporalQueries {

	/**
	 * A strictly typed query for the zone ID.
	 */
	public static final TemporalQuery<ZoneId> zoneIdQuery = new TemporalQuery<ZoneId>() {
		@Override
		public ZoneId queryFrom(TemporalAccessor temporal) {
			// Computes nothing itself. It works only with accessors that recognise this exact
			// instance and answer it.
			return temporal.query(this);
		}
	};

	/**
	 * A strictly typed query for the chronology.
	 */
	public static final TemporalQuery<Chronology> chronologyQuery = new TemporalQuery<Chronology>() {
		@Override
		public Chronology queryFrom(TemporalAccessor temporal) {
			return temporal.query(this);
		}
	};

	/**
	 * A strictly typed query for the precision.
	 */
	public static final TemporalQuery<TemporalUnit> precisionQuery = new TemporalQuery<TemporalUnit>() {
		@Override
		public TemporalUnit queryFrom(TemporalAccessor temporal) {
			return temporal.query(this);
		}
	};

	/**
	 * A lenient query for the zone ID, falling back to the zone offset.
	 */
	public static final TemporalQuery<ZoneId> zoneQuery = new TemporalQuery<ZoneId>() {
		@Override
		public ZoneId queryFrom(TemporalAccessor temporal) {
			// Prefers a region zone ID and falls back to the offset. Returns null if neither is
			// available.
			ZoneId zone = temporal.query(zoneIdQuery);
			// offsetQuery is declared below but read only when queryFrom runs, after class
			// initialisation, so it is not null here.
			return (zone != null ? zone : temporal.query(offsetQuery));
		}
	};

	/**
	 * A query for {@code ZoneOffset} returning null if not found.
	 */
	public static final TemporalQuery<ZoneOffset> offsetQuery = new TemporalQuery<ZoneOffset>() {
		@Override
		public ZoneOffset queryFrom(TemporalAccessor temporal) {
			if (temporal.isSupported(ChronoField.OFFSET_SECONDS)) {
				// For example, 3600 offset seconds gives +01:00.
				return ZoneOffset.ofTotalSeconds(temporal.get(ChronoField.OFFSET_SECONDS));
			}
			return null;
		}
	};

	/**
	 * A query for {@code LocalDate} returning null if not found.
	 */
	public static final TemporalQuery<LocalDate> localDateQuery = new TemporalQuery<LocalDate>() {
		@Override
		public LocalDate queryFrom(TemporalAccessor temporal) {
			if (temporal.isSupported(ChronoField.EPOCH_DAY)) {
				// Epoch day 0 is 1970-01-01 and epoch day 1 is 1970-01-02.
				return LocalDate.ofEpochDay(temporal.getLong(ChronoField.EPOCH_DAY));
			}
			return null;
		}
	};

	/**
	 * A query for {@code LocalTime} returning null if not found.
	 */
	public static final TemporalQuery<LocalTime> localTimeQuery = new TemporalQuery<LocalTime>() {
		@Override
		public LocalTime queryFrom(TemporalAccessor temporal) {
			if (temporal.isSupported(ChronoField.NANO_OF_DAY)) {
				// For example, 3,600,000,000,000 nanos of day gives 01:00.
				return LocalTime.ofNanoOfDay(temporal.getLong(ChronoField.NANO_OF_DAY));
			}
			return null;
		}
	};

	//-----------------------------------------------------------------------
	/**
	 * A strictly typed query for the chronology.
	 */
	public static final TemporalQuery<Chronology> chronology() {
		// Returns shared singletons, so identity checks against these queries hold.
		return chronologyQuery;
	}

	/**
	 * A query for the local date.
	 */
	public static final TemporalQuery<LocalDate> localDate() {
		return localDateQuery;
	}

	/**
	 * A query for the local time.
	 */
	public static final TemporalQuery<LocalTime> localTime() {
		return localTimeQuery;
	}

	/**
	 * A query for the offset.
	 */
	public static final TemporalQuery<ZoneOffset> offset() {
		return offsetQuery;
	}

	/**
	 * A strictly typed query for the precision.
	 */
	public static final TemporalQuery<TemporalUnit> precision() {
		return precisionQuery;
	}

	/**
	 * A lenient query for the time-zone.
	 */
	public static final TemporalQuery<ZoneId> zone() {
		return zoneQuery;
	}

	/**
	 * A strictly typed query for the time-zone ID.
	 */
	public static final TemporalQuery<ZoneId> zoneId() {
		return zoneIdQuery;
	}

}
