/*
 * Resolves a device's UTC offset in minutes and its DST flag into a ZoneId once, in the
 * constructor, and then converts between that zone and DateTime values. Matching uses each
 * candidate zone's offset at the current instant, so the same inputs can pick different zones
 * depending on whether daylight saving is active when the object is built.
 */
package io.obdavia;

import io.obdavia.core.util.DateTime;

import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.threeten.bp.DateTimeException;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.ZonedDateTime;

public class DeviceTimeZone implements AccessViewState {

    public static final Logger logger = Logger.getLogger ( DeviceTimeZone.class );
    public static final List<String> europeanTimezones = Arrays.asList ( "Europe/Berlin", "Europe/Helsinki", "Europe/London" );
    public final ZoneId timeZone;

    /**
     * offset is in minutes and is compared with seconds through offset * 60.
     */
    public ZoneId resolveTimeZone ( int offset, int dst, String[] zoneList ) {
        // with dst set, the European zones are tried first
        if ( dst == 1 ) {
            for (String euTimeZone : europeanTimezones) {
                ZoneId euZoneId = ZoneId.of ( euTimeZone );
                if ( ZonedDateTime.now ( euZoneId ).getOffset().getTotalSeconds() == offset * 60 ) {
                    return euZoneId;
                }
            }
        }
        // The first zone in zoneList whose offset right now matches wins.
        for (String timeZone : zoneList) {
            ZoneId match = ZoneId.of ( timeZone );
            if ( ZonedDateTime.now ( match ).getOffset().getTotalSeconds() == offset * 60 ) {
                return match;
            }
        }
        // Fallback fixed-offset zone: integer division splits the minutes, e.g. 330 gives 5 and 30
        // (GMT+05:30) and -330 gives -5 and -30, so both parts keep the same sign as
        // ZoneOffset.ofHoursMinutes requires.
        return ZoneId.ofOffset ( "GMT", ZoneOffset.ofHoursMinutes ( ( int ) Math.floor ( offset / 60 ), offset % 60 ) );
    }

    public DeviceTimeZone ( int timeZoneOffset, int dst, String[] zoneList ) {
        timeZone = resolveTimeZone ( timeZoneOffset, dst, zoneList );
        if ( logger.isDebugEnabled() ) {
            logger.debug ( "timezone " + timeZone + " matched device parameters " + timeZoneOffset + "/" + dst );
        }
    }

    /** {@inheritDoc} */
    @Override
    public
    ZoneId getZoneId ( ) {
        return getTimeZone();
    }

    /** {@inheritDoc} */
    @Override
    public
    ZonedDateTime toTimeZoneValue ( DateTime dateTime ) {
        // A conversion failure is reported and logged, and null is returned instead of an
        // exception, so callers must handle null.
        try {
            return ZonedDateTime.ofInstant ( dateTime.toInstant(), getTimeZone() );
        } catch ( DateTimeException e ) {
            AppContext.getInstance().reportException ( e );
            logger.error ( "failed at conversion to valid date: " + dateTime, e );
            return null;
        }
    }

    /** {@inheritDoc} */
    @Override
    public
    ZoneId getTimeZone ( ) {
        return timeZone;
    }

    /** {@inheritDoc} */
    @Override
    public
    DateTime toDateTime ( ZonedDateTime formattedDate ) {
        return new DateTime ( formattedDate.format ( AccessViewState.FORMATTER ) );
    }

    /** {@inheritDoc} */
    @Override
    public
    boolean matchesCurrentTimeZone ( ) {
        return DateFormats.areEqual ( ZoneId.systemDefault(), getTimeZone() );
    }
}
