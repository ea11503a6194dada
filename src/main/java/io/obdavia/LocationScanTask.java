/*
 * Runs a two-stage presence check for every authorization that has fencing enabled. onStartTask
 * can rebuild all fences first, then schedules the beacon stage 20 s later, while onBeaconUpdate
 * collects the ids seen in beacon scans. startBeaconScan posts event 12 for each device whose id
 * was seen and keeps the rest in devices, then requests high-accuracy location updates with two 30
 * s timeouts. onLocationUpdate keeps the first fix accurate enough for any remaining device.
 * checkDeviceLocations, run by the TASK_ASK_FOR_LOCATION message, uses that fix to post event 12
 * or 13 per device and then schedules the task's end.
 */
package io.obdavia;

import android.location.Location;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.xms.g.location.LocationRequest;

public class LocationScanTask extends BaseTask {

    /**
     * Fencing authorizations not found by beacon; startBeaconScan fills it, and both location
     * handlers read it.
     */
    public List<Authorization> devices;
    public boolean recreate;
    /**
     * Only written to the debug log in onStartTask.
     */
    public boolean wasInAirplaneMode;
    public FenceRepository geofenceHelper;
    public GeofenceChecker distanceChecker;

    public Location location;

    /**
     * Message codes passed to scheduleTimeout and cancelTask; onUnknownMessage dispatches only
     * TASK_SCAN_BEACONS_DELAYED and TASK_ASK_FOR_LOCATION.
     */
    private static final int TASK_UPDATE_GEOFENCE = 1;
    private static final int TASK_SCAN_BEACONS = 12;
    private static final int TASK_SCAN_BEACONS_DELAYED = 100;
    private static final int TASK_SHUTDOWN = 11;
    private static final int TASK_ASK_FOR_LOCATION = 101;

    /**
     * Ids reported by onBeaconUpdate; repeated reports of the same id collapse in the set.
     */
    public final Set<Integer> foundBeaconIds = new HashSet<Integer>();

    public LocationScanTask(boolean recreate, boolean wasInAirplaneMode, FenceRepository geofenceHelper, GeofenceChecker distanceChecker) {
        super(-1);
        this.recreate = recreate;
        this.wasInAirplaneMode = wasInAirplaneMode;
        this.geofenceHelper = geofenceHelper;
        this.distanceChecker = distanceChecker;
    }

    public final void startBeaconScan() {
        devices = new ArrayList<Authorization>();

        for (Authorization auth : AuthorizationStore.getAll(false)) {

            if (!auth.isFencing()) {
                continue;
            }

            // Configurable authorizations are matched by secondary id and all others by nuki id,
            // but the event is always posted with the nuki id.
            int deviceKey = Authorization2.create(auth) instanceof Authorization2.ConfigurableAuthorization ?
                    auth.getSecondaryId() : auth.getNukiId();

            if(foundBeaconIds.contains(deviceKey)) {
                if(logger.isDebugEnabled())
                    logger.debug("nuki " + deviceKey + " has been found via beacon scan");

                postEvent(auth.getNukiId(), 12);
            } else {
                devices.add(auth);
            }
        }

        // When every fencing device was already found by beacon, or none is fencing, no location
        // is requested and TASK_UPDATE_GEOFENCE is cancelled.
        if(devices.isEmpty()) {
            if(logger.isInfoEnabled())
                logger.info("no nukis left that need to be checked further");
            cancelTask(TASK_UPDATE_GEOFENCE);
            return;
        }

        requestLocationUpdates(10, LocationRequest.getPRIORITY_HIGH_ACCURACY(), 0);
        // Both timeouts fire after 30 s unless onLocationUpdate cancels them on an accurate fix.
        scheduleTimeout(TASK_SHUTDOWN, 30000);
        scheduleTimeout(TASK_ASK_FOR_LOCATION, 30000);
    }

    public final void checkDeviceLocations() {
        int postedEvents = 0;
        for (Authorization auth : devices) {

            if (!auth.isFencing()) {
                continue;
            }

            if(logger.isDebugEnabled())
                logger.debug("current location relative: " + distanceChecker.describeNukiLocation(auth.getNukiId(), location));

            // location is assigned only from an accurate fix, so null means none arrived; each
            // remaining device then gets a passive listener instead of an event.
            if(location == null) {
                logger.warn("received location was not accurate enough, registering passive listener");
                new PassiveLocationManager(AppContext.get()).requestLocationUpdates2(auth.getNukiId(), true);
            } else {
                // A device without coordinates falls to the else branch, so it gets event 13
                // unless it is already in the unlocked state.
                if (auth.getLatitude() != null && auth.getLongitude() != null
                        && distanceChecker.isInDeviceRangePreferringEnter(auth.getNukiId(), auth.getDeviceType(), auth.getLatitude(), auth.getLongitude(), auth.getRadius(), location)) {
                    logger.warn("Trying to post idle forced)");
                    postEvent(auth.getNukiId(), 12);
                    postedEvents++;
                } else {
                    if (!auth.isUnlockedState()) {
                        logger.warn("Trying to post exit forced)");
                        postedEvents++;
                        postEvent(auth.getNukiId(), 13);
                    } else {
                        logger.warn("received location for " + auth.getNukiId() + " and device is in exit already, new exit is dismissed");
                    }
                    if (auth.getLatitude() == null || auth.getLongitude() == null)
                        logger.warn("authorization latitude: " + (auth.getLatitude() == null ? "null" : auth.getLatitude()) + ", authorization longitude: " + (auth.getLongitude() == null ? "null" : auth.getLongitude()));
                }
            }
        }

        // Allows 200 ms per posted event, e.g. 3 events give 600 ms; with no events the finish is
        // scheduled at 0 ms.
        int timeout = 200 * postedEvents;
        if(logger.isDebugEnabled())
            logger.debug("Task will be finished in " + timeout + "ms");
        scheduleTimeout(TASK_UPDATE_GEOFENCE, timeout);
    }

    @Override
    public boolean supersedes(NukiTask task) {
        if(task instanceof EnterVerificationTask
                || task instanceof ExitFenceVerifier) {

            if(logger.isInfoEnabled())
                logger.info("received a enter or exit task while updating all states, canceling the new task: " + task);

            return true;
        }

        return false;
    }

    @Override
    public void onBeaconUpdate(BeaconScanEvent event) {
        foundBeaconIds.add(event.getNukiId());
    }

    @Override
    public void onLocationUpdate(Location location) {
        if (location != null) {
            boolean isAccurate = false;
            // The fix counts as accurate if the check passes for any device with coordinates, and
            // the loop stops at the first pass; devices without coordinates are only logged.
            for (Authorization auth : devices) {
                if (auth.getLatitude() != null && auth.getLongitude() != null) {
                    isAccurate = distanceChecker.isLocationAccurateEnough(auth.getDeviceType(), auth.getLatitude(), auth.getLongitude(), auth.getRadius(), location);
                    if (isAccurate) {
                        break;
                    }
                }
                if (auth.getLatitude() == null || auth.getLongitude() == null)
                    logger.warn("authorization latitude: " + (auth.getLatitude() == null ? "null" : auth.getLatitude()) + ", authorization longitude: " + (auth.getLongitude() == null ? "null" : auth.getLongitude()));
            }

            if(logger.isDebugEnabled())
                logger.debug("received " + (isAccurate ? "accurate" : "inaccurate") + " location = " + distanceChecker.describeAccuracyAndAge(location));

            if (isAccurate) {
                this.location = location;
                if(logger.isDebugEnabled())
                    logger.debug("canceling location scanning");
                cancelTask(TASK_SHUTDOWN);
                cancelTask(TASK_ASK_FOR_LOCATION);
            }
        }
    }

    @Override
    public void onStartTask() {
        // Non-fencing authorizations get their locked flag cleared and saved; if none is fencing,
        // the whole task manager stops, otherwise fences are rebuilt for the fencing ones.
        if(recreate) {
            if(logger.isInfoEnabled())
                logger.info("updating geofences");

            // This local list shadows the devices field, which this method leaves unchanged.
            List<Authorization> devices = new ArrayList<Authorization>();

            for (Authorization auth : AuthorizationStore.getAll(false)) {

                if (!auth.isFencing()) {
                    if(logger.isDebugEnabled())
                        logger.debug("skip update of geofences for " + auth.getNukiId());

                    auth.setLockedFlag(false);
                    AuthorizationStore.save(auth);
                    continue;
                }

                if(logger.isDebugEnabled())
                    logger.debug("forcing update of geofences for " + auth.getNukiId());

                devices.add(auth);
            }

            if(devices.isEmpty()) {
                if(logger.isDebugEnabled())
                    logger.debug("No auths require fences - stopping service now");
                cancelTask(TASK_UPDATE_GEOFENCE);

                taskManager.stopNow();

                return;
            }

            FenceManager.recreateAllFences(devices);

            if(logger.isInfoEnabled())
                logger.info("found " + devices.size() + " nukis for updating geofence states");
        }

        // Checked even when recreate is false, so an empty store ends the task before any beacon
        // wait.
        if(AuthorizationStore.count(false) == 0) {
            if(logger.isInfoEnabled())
                logger.info("actually, no devices found - canceling update task");

            cancelTask(TASK_UPDATE_GEOFENCE);
            return;
        }

        if(logger.isDebugEnabled())
            logger.debug("scanning for beacons of pending nukis, recreate = " + recreate + ", wasInAirplaneMode = " + wasInAirplaneMode);

        // Both timeouts are 20 s; the TASK_SCAN_BEACONS_DELAYED one leads to startBeaconScan
        // through onUnknownMessage.
        cancelTask(TASK_SCAN_BEACONS);
        scheduleTimeout(13, 20000);
        scheduleTimeout(TASK_SCAN_BEACONS_DELAYED, 20000);
    }

    @Override
    public void onUnknownMessage(Message msg) {
        // Any other message code is ignored here.
        switch (msg.what) {
            case TASK_SCAN_BEACONS_DELAYED:
                startBeaconScan();
                break;
            case TASK_ASK_FOR_LOCATION:
                checkDeviceLocations();
                break;
        }
    }
}
