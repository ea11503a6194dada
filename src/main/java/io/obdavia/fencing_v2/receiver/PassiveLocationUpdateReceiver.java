/*
 * Receives passive location updates for a single nuki and forwards the fix to
 * FenceManager2.handlePassiveLocation only when it is accurate enough for that nuki's stored
 * fence. onReceive reads the nuki id and a silent flag from the intent's data uri.
 * handleLocationUpdate then checks the location result, the authorization, location availability
 * and accuracy, in that order, and returns at the first check that fails.
 */
package io.obdavia.fencing_v2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.obdavia.Authorization;
import io.obdavia.FenceManager2;
import io.obdavia.GeofenceChecker;
import io.obdavia.AuthorizationStore;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import org.xms.g.location.LocationAvailability;
import org.xms.g.location.LocationResult;

public class PassiveLocationUpdateReceiver extends BroadcastReceiver {

    public static final Logger logger = TaggedLogger.getLogger(PassiveLocationUpdateReceiver.class, "fencing");

    /**
     * Created lazily by getLocationFormatter and kept for the life of this receiver instance; it
     * formats locations for the logs and also performs the accuracy check.
     */
    public GeofenceChecker locationFormatter;

    public final GeofenceChecker getLocationFormatter() {
        if (locationFormatter == null) {
            locationFormatter = new GeofenceChecker();
        }
        return locationFormatter;
    }

    public final void handleLocationUpdate(Context context, int nukiId, boolean forceSilent, Intent intent) {
        if (!LocationResult.hasResult(intent)) {
            // no result (for whatever reason)
            logger.warn("missing location data");
            return;
        }

        final Authorization authorization = AuthorizationStore.getById(nukiId);

        // This breadcrumb is written before the null check, so Crashlytics records the device
        // type, or "null", even when the id is unknown.
        FirebaseCrashlytics.getInstance().log("Handling passive location update in thread " + Thread.currentThread() + " with device type = " + (authorization != null ? authorization.getDeviceType() : "null"));

        if (authorization == null) {
            logger.warn("given nuki id is invalid, value = " + nukiId);
            return;
        }
        
        LocationResult result = LocationResult.extractResult(intent);
        Location location = result.getLastLocation();

        // A null availability means the intent carried none, and the update is still processed;
        // only an explicit not-available state stops it.
        LocationAvailability availability = LocationAvailability.extractLocationAvailability(intent);
        if (availability != null) {
            if (!availability.isLocationAvailable()) {
                logger.warn("the received intent has no up-to-date location available, location = " + this.getLocationFormatter().describeAccuracyAndAge(location));
                return;
            }
        }

        FirebaseCrashlytics.getInstance().log("Verifying location accuracy for passive location update in thread " + Thread.currentThread() + " with device type = " + authorization.getDeviceType());

        boolean accurate = false;

        // Accuracy can only be judged when both latitude and longitude are set; otherwise
        // accurate stays false.
        if (authorization.getLatitude() != null && authorization.getLongitude() != null) {
            // The test takes the authorization's device type, its coordinates narrowed to float,
            // its radius, and the result's last location.
            accurate = this.getLocationFormatter().isLocationAccurateEnough(authorization.getDeviceType(), authorization.getLatitude().floatValue(), authorization.getLongitude().floatValue(), authorization.getRadius(), location);
        }

        if (logger.isDebugEnabled()) {
            logger.debug("fetched location = " + this.getLocationFormatter().describeAccuracyAndAge(location) + ", accurate = " + accurate);
        }

        // An inaccurate fix whose coordinates are known is dropped without a warning; only missing
        // coordinates are logged here.
        if (accurate) {
            FenceManager2.handlePassiveLocation(context, location, nukiId, forceSilent);
        } else if (authorization.getLatitude() == null || authorization.getLongitude() == null) {
            logger.warn("authorization latitude: " + (authorization.getLatitude() != null ? authorization.getLatitude() : "null") + ", authorization longitude: " + (authorization.getLongitude() != null ? authorization.getLongitude() : "null"));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"io.obdavia.ACTION_RECEIVED_LOCATION_UPDATE".equals(intent.getAction())) {
            return;
        }

        // the nuki id is carried as the host of the intent data uri
        Uri data = intent.getData();

        // For data whose host is "42" and whose path is "/silent", nukiId is 42 and silent is
        // true. A null uri or a non-numeric host throws inside the try; the error is logged and
        // the broadcast is dropped.
        int nukiId;
        try {
            nukiId = Integer.parseInt(data.getHost());
        } catch (Exception e) {
            logger.error("failed to extract nuki id via ugly hack", e);
            return;
        }

        boolean silent;
        try {
            // Any path containing "silent" counts. A null path throws and falls back to false, so
            // a missing path never blocks the update.
            silent = data.getPath().contains("silent");
        } catch (Exception e) {
            logger.warn("failed to extract silent parameter", e);
            silent = false;
        }

        if (logger.isDebugEnabled()) {
            logger.debug("onReceive, action = " + intent.getAction() + ", nukiId = " + nukiId + ", forceSilent = " + silent);
        }

        handleLocationUpdate(context, nukiId, silent, intent);
    }
}
