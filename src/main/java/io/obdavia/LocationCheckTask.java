package io.obdavia;

import android.location.Location;

/**
 * Takes the accurate passive location that arrived for one device (FenceServiceV2's
 * DELIVER_PASSIVE_LOCATION_EVENT, registered by the presence check when it got no accurate fix):
 * the passive updates for the device end, and the location decides its fence state as in the
 * presence check: at the device the idle event (12), away from it the exit event (13) unless the
 * device is in exit already.
 */
public class LocationCheckTask extends BaseTask {

    public final boolean silent;
    public final Location location;
    public final GeofenceChecker geofenceChecker;

    public LocationCheckTask(int nukiId, boolean silent, Location location, GeofenceChecker geofenceChecker) {
        super(nukiId);
        this.silent = silent;
        this.location = location;
        this.geofenceChecker = geofenceChecker;
    }

    @Override
    public void onStartTask() {
        new PassiveLocationManager(AppContext.get()).removeLocationUpdates2(nukiId);

        Authorization auth = this.nuki;
        if (auth == null || location == null || auth.getLatitude() == null || auth.getLongitude() == null) {
            logger.warn("passive location for nuki " + nukiId + " cannot be checked, device or location missing");
            sendEmptyMessageCode(1);
            return;
        }
        if (logger.isDebugEnabled()) {
            logger.debug("passive location (silent = " + silent + "): " + geofenceChecker.describeNukiLocation(nukiId, location));
        }
        if (geofenceChecker.isInDeviceRangePreferringEnter(nukiId, auth.getDeviceType(), auth.getLatitude(), auth.getLongitude(), auth.getRadius(), location)) {
            postEvent(nukiId, FENCE_EVENT_IDLE);
        } else if (!auth.isUnlockedState()) {
            postEvent(nukiId, FENCE_EVENT_EXIT);
        } else {
            logger.warn("received passive location for " + nukiId + " and device is in exit already, new exit is dismissed");
        }
        sendEmptyMessageCode(1);
    }
}
