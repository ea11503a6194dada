package io.obdavia;

import org.threeten.bp.DateTimeException;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;

import io.obdavia.core.util.DateTime;

import org.apache.log4j.Logger;

/**
 * The time zone a device reports by its time zone id: the id is looked up among the device's ids
 * (values) and the zone of the same position (zoneIds) is used; an unknown id takes the zone at the
 * default position.
 */
public class IndexedAccessViewState implements AccessViewState {

    public static final Logger logger = Logger.getLogger(IndexedAccessViewState.class);
    public final ZoneId timeZone;

    public IndexedAccessViewState(int timeZoneId, int[] values, String[] zoneIds, int defaultPosition) {
        int position = defaultPosition;
        for (int i = 0; i < values.length && i < zoneIds.length; i++) {
            if (values[i] == timeZoneId) {
                position = i;
                break;
            }
        }
        timeZone = ZoneId.of(zoneIds[position]);
    }

    @Override
    public ZoneId getZoneId() {
        return getTimeZone();
    }

    @Override
    public ZoneId getTimeZone() {
        return timeZone;
    }

    @Override
    public boolean matchesCurrentTimeZone() {
        return DateFormats.areEqual(ZoneId.systemDefault(), getTimeZone());
    }

    @Override
    public DateTime toDateTime(ZonedDateTime value) {
        return new DateTime(value.format(AccessViewState.FORMATTER));
    }

    @Override
    public ZonedDateTime toTimeZoneValue(DateTime time) {
        try {
            return ZonedDateTime.ofInstant(time.toInstant(), getTimeZone());
        } catch (DateTimeException e) {
            logger.error("failed at conversion to valid date: " + time, e);
            return null;
        }
    }
}
