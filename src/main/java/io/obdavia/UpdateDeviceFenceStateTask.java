package io.obdavia;

import android.location.Location;
import android.os.Message;

import org.xms.g.location.LocationRequest;

/**
 * Evaluates one device's fence state anew (FenceServiceV2's UPDATE_DEVICE_FENCE_STATE, sent after
 * its fences were added or its state forced to idle), as the presence check does for all devices:
 * its beacon is looked for 20 s, and a found beacon means idle (event 12); otherwise a location
 * fix is awaited for 30 s and decides between idle and exit (event 13, unless the device is in exit
 * already); without an accurate fix a passive location listener takes over.
 */
public class UpdateDeviceFenceStateTask extends BaseTask {

    public static final long BEACON_SCAN_MILLIS = 20000L;
    public static final long LOCATION_WAIT_MILLIS = 30000L;
    private static final int MSG_BEACON_SCAN_DONE = 100;
    private static final int MSG_CHECK_LOCATION = 101;

    public final GeofenceChecker geofenceChecker;
    public boolean beaconFound;
    public Location location;

    public UpdateDeviceFenceStateTask(int nukiId, GeofenceChecker geofenceChecker) {
        super(nukiId);
        this.geofenceChecker = geofenceChecker;
    }

    /** The id the device's beacon carries: the secondary id for configurable devices. */
    public final int beaconId(Authorization auth) {
        return Authorization2.create(auth) instanceof Authorization2.ConfigurableAuthorization ? auth.getSecondaryId() : auth.getNukiId();
    }

    @Override
    public void onStartTask() {
        if (nuki == null || !nuki.isFencing()) {
            logger.warn("no fence state to evaluate for nuki " + nukiId);
            sendEmptyMessageCode(1);
            return;
        }
        sendEmptyMessageCode(12);
        sendEmptyDelayed(13, BEACON_SCAN_MILLIS);
        sendEmptyDelayed(MSG_BEACON_SCAN_DONE, BEACON_SCAN_MILLIS);
    }

    @Override
    public void onBeaconUpdate(BeaconScanEvent event) {
        if (!beaconFound && event.getNukiId() == beaconId(nuki)) {
            beaconFound = true;
            cancelTask(13);
            cancelTask(MSG_BEACON_SCAN_DONE);
        }
    }

    @Override
    public void onLocationUpdate(Location update) {
        if (update == null || nuki.getLatitude() == null || nuki.getLongitude() == null) {
            return;
        }
        if (geofenceChecker.isLocationAccurateEnough(nuki.getDeviceType(), nuki.getLatitude(), nuki.getLongitude(), nuki.getRadius(), update)) {
            location = update;
            cancelTask(11);
            cancelTask(MSG_CHECK_LOCATION);
        }
    }

    @Override
    public void onUnknownMessage(Message message) {
        if (message.what == MSG_BEACON_SCAN_DONE) {
            if (beaconFound) {
                logger.info("beacon of nuki " + nukiId + " found - device is idle");
                postEvent(nukiId, FENCE_EVENT_IDLE);
                sendEmptyMessageCode(1);
                return;
            }
            requestLocationUpdates(10, LocationRequest.getPRIORITY_HIGH_ACCURACY(), 0);
            sendEmptyDelayed(11, LOCATION_WAIT_MILLIS);
            sendEmptyDelayed(MSG_CHECK_LOCATION, LOCATION_WAIT_MILLIS);
        } else if (message.what == MSG_CHECK_LOCATION) {
            if (location == null) {
                logger.warn("no accurate location for nuki " + nukiId + ", registering passive listener");
                new PassiveLocationManager(AppContext.get()).requestLocationUpdates2(nukiId, true);
            } else if (geofenceChecker.isInDeviceRangePreferringEnter(nukiId, nuki.getDeviceType(), nuki.getLatitude(), nuki.getLongitude(), nuki.getRadius(), location)) {
                postEvent(nukiId, FENCE_EVENT_IDLE);
            } else if (!nuki.isUnlockedState()) {
                postEvent(nukiId, FENCE_EVENT_EXIT);
            } else {
                logger.warn("nuki " + nukiId + " is in exit already, no new exit");
            }
            sendEmptyMessageCode(1);
        }
    }
}
