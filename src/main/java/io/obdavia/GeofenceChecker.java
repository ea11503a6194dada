/*
 * Tests a device location against a circular zone and builds log text about locations. Zone checks
 * convert a stored latitude and longitude with createLocation, take Location.distanceTo in meters
 * and weigh it against the reported accuracy radius. Freshness compares the location's
 * elapsed-realtime stamp with SystemClock. Coordinates in log text are masked to whole degrees
 * unless trace logging is on.
 */
package io.obdavia;

import android.location.Location;
import android.os.SystemClock;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class GeofenceChecker {

    public static final Logger logger = TaggedLogger.getLogger(GeofenceChecker.class, "fencing");
    /**
     * Three minutes, 180000 ms: the oldest a location may be for isLocationFresh.
     */
    public static final long maxLocationAgeMillis = TimeUnit.MINUTES.toMillis(3);

    public final String formatCoordinates(final Location location) {
        String latitude = String.valueOf(location.getLatitude());
        String longitude = String.valueOf(location.getLongitude());
        if (!logger.isTraceEnabled()) {
            // Keeps only the part before the decimal point, so 48.2082 is logged as 48.******.
            latitude = latitude.split("\\.")[0] + ".******";
            longitude = longitude.split("\\.")[0] + ".******";
        }
        return "[" + latitude + ", " + longitude + "]";
    }

    public String describeNukiLocation(final int id, final Location location) {
        // An id with no stored authorization gives an empty string, checked before the null
        // location case.
        final Authorization zone = AuthorizationStore.getById(id);
        if (zone == null) {
            return "";
        }
        if (location == null) {
            return String.format(Locale.US, "nuki %d, null location", id);
        }
        // Age in milliseconds: elapsed-realtime nanoseconds now, minus the fix's stamp, divided by
        // one million.
        final long locationTimestamp = (SystemClock.elapsedRealtimeNanos() - location.getElapsedRealtimeNanos()) / 1_000_000;
        final int locationAccuracy = (int) location.getAccuracy();
        final int distance;
        if (zone.getLatitude() != null && zone.getLongitude() != null) {
            distance = (int) location.distanceTo(createLocation(zone.getDeviceType(), zone.getLatitude(), zone.getLongitude()));
        } else {
            // -1 stands for an unknown distance when the authorization has no coordinates; only
            // that case is warned about below.
            distance = -1;
        }
        if (distance == -1 && (zone.getLatitude() == null || zone.getLongitude() == null)) {
            logger.warn("authorization latitude: " + (zone.getLatitude() != null ? zone.getLatitude() : "null")
                    + ", authorization longitude: " + (zone.getLongitude() != null ? zone.getLongitude() : "null"));
        }
        // Gives text such as [48.******, 16.******], nuki 5, dist: 120m, acc: 15m, age: 2300ms.
        return String.format(Locale.US, formatCoordinates(location) + ", %s", String.format(Locale.US, "nuki %d, dist: %dm, acc: %dm, age: %dms", id, distance,
                        locationAccuracy, locationTimestamp));
    }

    public String describeAccuracyAndAge(final Location location) {
        if (location == null) {
            return "null";
        }
        final long locationTimestamp = (SystemClock.elapsedRealtimeNanos() - location.getElapsedRealtimeNanos()) / 1_000_000;
        final int locationAccuracy = (int) location.getAccuracy();
        return String.format(Locale.US, formatCoordinates(location) + ", %s", String.format(Locale.US, "acc: %dm, age: %dms", locationAccuracy, locationTimestamp));
    }

    public long getLocationAgeMillis(final Location location) {
        return (SystemClock.elapsedRealtimeNanos() - location.getElapsedRealtimeNanos()) / 1_000_000;
    }

    public boolean isInDeviceRange(final int authorizationId, final Integer deviceType,
                                   final double latitude, final double longitude, final int radius,
                                   final Location deviceLocation) {
        // Delegates unchanged to the enter-preferring check.
        return isInDeviceRangePreferringEnter(authorizationId, deviceType, latitude, longitude, radius, deviceLocation);
    }

    public boolean isInDeviceRangePreferringEnter(final int authorizationId, final Integer deviceType,
                                                  final double latitude, final double longitude, final int radius,
                                                  final Location deviceLocation) {

        // Accuracy is truncated to whole meters; with distance 120, accuracy 30 and radius 100 the
        // test is 90 <= 100, so true.
        final int distance = (int) deviceLocation.distanceTo(createLocation(deviceType, latitude, longitude));
        final int accuracy = (int) deviceLocation.getAccuracy();
        if (logger.isDebugEnabled()) {
            logger.debug("isInDeviceRangePreferringEnter: calculated distance to nuki " + authorizationId
                    + " is " + distance + "m, enter zone = " + radius + "m, accuracy = " + accuracy + "m");
        }
        // we want to evaluate as true if we're close enough to the house, even if the error radius
        // (accuracy) makes the device outside the geofence area
        return Math.abs(distance) - accuracy <= radius;
    }

    public boolean isInQuestionableDeviceRange(final int authorizationId, final Integer deviceType,
                                               final double latitude, final double longitude, final int radius,
                                               final Location deviceLocation) {
        final int distance = (int) deviceLocation.distanceTo(createLocation(deviceType, latitude, longitude));
        final int accuracy = (int) deviceLocation.getAccuracy();
        // Flags distances near the zone edge: with radius 200, accuracy 20 and distance 210,
        // cleanDistance is 190, threshold 10 and the band 170 to 210, so true.
        final int cleanDistance = Math.abs(distance - accuracy);
        // Five percent of radius, truncated, so any radius under 20 gives a threshold of 0.
        final int threshold = (int) (radius * 0.05);
        final int lowerBound = radius - threshold - accuracy;
        final int upperBound = radius + threshold;
        if (logger.isDebugEnabled()) {
            logger.debug("isInQuestionableDeviceRange: calculation for nuki " + authorizationId
                    + ", cleanDistance = " + cleanDistance + "m, threshold = " + threshold
                    + "m, lower = " + lowerBound + ", upper = " + upperBound);
        }
        return lowerBound <= cleanDistance && cleanDistance <= upperBound;
    }

    public Location createLocation(final Integer deviceType, final double latitude, final double longitude) {
        // deviceType only feeds this Crashlytics log line; it does not change the returned
        // location.
        FirebaseCrashlytics.getInstance().log("Converting auth to location in thread " + Thread.currentThread()
                + " with device type = " + (deviceType == null ? "null" : deviceType));
        // The provider name is empty and only latitude and longitude are set, which is all
        // distanceTo reads.
        final Location location = new Location("");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    public boolean isLocationFresh(final Location location) {
        // Both limits are inclusive: a fix exactly 180000 ms old with 90 m accuracy is still
        // fresh.
        return (SystemClock.elapsedRealtimeNanos() - location.getElapsedRealtimeNanos()) / 1_000_000 <= maxLocationAgeMillis
                && location.getAccuracy() <= 90;
    }

    public boolean isLocationAccurateEnough(final Integer deviceType, final double latitude, final double longitude,
                                            final int radius, final Location deviceLocation) {
        final int locationAccuracy = (int) deviceLocation.getAccuracy();
        // Accuracy is truncated first, so 50.9 m counts as 50 and passes without any distance
        // check.
        if (locationAccuracy <= 50) {
            return true;
        }
        FirebaseCrashlytics.getInstance().log("Will convert auth to location in thread " + Thread.currentThread() + " device type = " + (deviceType != null ? deviceType : "null"));
        final int distance = (int) deviceLocation.distanceTo(createLocation(deviceType, latitude, longitude));
        // Otherwise the device must be farther outside the radius than five times the accuracy;
        // with accuracy 60 and radius 100, distance 401 passes and 400 does not, and any point
        // inside the radius fails.
        final boolean accurateEnough = distance - radius > deviceLocation.getAccuracy() * 5;
        if (accurateEnough) {
            logger.info("received location is accurate enough");
        } else {
            logger.info("received location is NOT accurate enough");
        }
        logger.info("distance = " + distance + ", radius = " + radius
                + ", accuracy = " + deviceLocation.getAccuracy() + ", result = " + accurateEnough);
        return accurateEnough;
    }

}
