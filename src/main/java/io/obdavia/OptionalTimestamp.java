/*
 * Immutable time value whose millis and zone may each be absent. It converts to a Calendar, and
 * EMPTY is one shared instance that has neither.
 */
package io.obdavia;

import java.util.Calendar;
import java.util.TimeZone;

public class OptionalTimestamp {

    public static final OptionalTimestamp EMPTY = new OptionalTimestamp(null, null);

    public final Long timeMillis;
    public final TimeZone timeZone;

    public OptionalTimestamp(Long timeMillis, TimeZone timeZone) {
        this.timeMillis = timeMillis;
        this.timeZone = timeZone;
    }

    public static OptionalTimestamp empty() {
        return EMPTY;
    }

    public Calendar toCalendar() {
        return toCalendarIn(timeZone);
    }

    public Calendar toCalendarIn(TimeZone timeZone) {
        final Calendar calendar;
        // A null zone, whether passed in or stored, selects the JVM's default time zone.
        if (timeZone == null) {
            calendar = Calendar.getInstance();
        } else {
            calendar = Calendar.getInstance(timeZone);
        }

        // Null millis leaves the calendar at the current moment, so EMPTY converts to now.
        if (timeMillis != null) {
            calendar.setTimeInMillis(timeMillis);
        }

        return calendar;
    }
}
