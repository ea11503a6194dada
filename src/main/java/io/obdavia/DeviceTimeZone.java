package io.obdavia;

import io.obdavia.core.util.DateTime;

import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.threeten.bp.DateTimeException;

public class DeviceTimeZone implements AccessViewState {

    public static final Logger logger = Logger.getLogger ( DeviceTimeZone.class );
    public static final List<String> europeanTimezones = Arrays.asList ( "Europe/Berlin", "Europe/Helsinki", "Europe/London" );
    public final Hj4 timeZone;

    /**
     * Picks the first zone whose current offset equals the device offset in minutes. Failing that,
     * it builds a fixed GMT zone; for example 90 gives GMT+01:30.
     */
    public Hj4 resolveTimeZone ( int offset, int dst, String[] zoneList ) {
        // with dst set, the European zones are tried first
        if ( dst == 1 ) {
            for (String euTimeZone : europeanTimezones) {
                Hj4 euZoneId = Hj4.k ( euTimeZone );
                // Offsets are compared at the current instant, so the result depends on whether
                // DST is in effect now.
                if ( FormattedDate.now ( euZoneId ).getOffset().getTotalSeconds() == offset * 60 ) {
                    return euZoneId;
                }
            }
        }
        for (String timeZone : zoneList) {
            Hj4 match = Hj4.k ( timeZone );
            if ( FormattedDate.now ( match ).getOffset().getTotalSeconds() == offset * 60 ) {
                return match;
            }
        }
        // Integer division happens before floor, so a negative offset such as -90 gives -1 hour
        // and -30 minutes.
        return Hj4.m ( "GMT", Offset.ofHoursMinutes ( ( int ) Math.floor ( offset / 60 ), offset % 60 ) );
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
    Hj4 getZoneId ( ) {
        return getTimeZone();
    }

    /** {@inheritDoc} */
    @Override
    public
    FormattedDate toZoned ( DateTime dateTime ) {
        try {
            return FormattedDate.ofInstant ( dateTime.toInstant(), getTimeZone() );
        } catch ( DateTimeException e ) {
            AppContext.getInstance().recordException ( e );
            logger.error ( "failed at conversion to valid date: " + dateTime, e );
            // A time that cannot be converted returns null after logging, so callers must handle
            // null.
            return null;
        }
    }

    /** {@inheritDoc} */
    @Override
    public
    Hj4 getTimeZone ( ) {
        return timeZone;
    }

    /** {@inheritDoc} */
    @Override
    public
    DateTime fromZoned ( FormattedDate formattedDate ) {
        return new DateTime ( formattedDate.format ( AccessViewState.FORMATTER ) );
    }

    /** {@inheritDoc} */
    @Override
    public
    boolean matchesCurrentTimeZone ( ) {
        return DateFormats.areEqual ( Hj4.n(), getTimeZone() );
    }
}
