package io.obdavia;

import java.util.HashSet;
import java.util.Set;

/**
 * The Bluetooth check that a Wi-Fi change starts in high power mode (FenceServiceV2's network
 * callback): beacons are scanned for 20 s, and each fencing device whose beacon was found while it
 * is not yet past its enter fence gets an enter verification, which goes on to the auto unlock.
 * An enter verification or auto unlock already running or scheduled dismisses this task.
 */
public class NetworkStateChangedTask extends BaseTask {

    public static final long SCAN_DURATION_MILLIS = 20000L;
    private static final int MSG_EVALUATE = 100;

    public final boolean connected;
    public final FenceRepository repository;
    public final GeofenceChecker geofenceChecker;
    public final Set<Integer> foundNukiIds = new HashSet<>();

    public NetworkStateChangedTask(boolean connected, FenceRepository repository, GeofenceChecker geofenceChecker) {
        super(-1);
        this.connected = connected;
        this.repository = repository;
        this.geofenceChecker = geofenceChecker;
    }

    @Override
    public void onStartTask() {
        if (AuthorizationStore.count(false) == 0) {
            logger.info("no devices - nothing to check after network change");
            sendEmptyMessageCode(1);
            return;
        }
        if (logger.isDebugEnabled()) {
            logger.debug("network " + (connected ? "connected" : "lost") + " - scanning for beacons");
        }
        // beacons on now, off and evaluated after the scan time
        sendEmptyMessageCode(12);
        sendEmptyDelayed(13, SCAN_DURATION_MILLIS);
        sendEmptyDelayed(MSG_EVALUATE, SCAN_DURATION_MILLIS);
    }

    @Override
    public void onBeaconUpdate(BeaconScanEvent beaconScanEvent) {
        foundNukiIds.add(beaconScanEvent.getNukiId());
    }

    @Override
    public void onUnknownMessage(android.os.Message message) {
        if (message.what != MSG_EVALUATE) {
            return;
        }
        for (Authorization auth : AuthorizationStore.getAll(false)) {
            if (!auth.isFencing() || !foundNukiIds.contains(auth.getNukiId())) {
                continue;
            }
            if (auth.isEnteringGeofence()) {
                if (logger.isDebugEnabled()) {
                    logger.debug("beacon of nuki " + auth.getNukiId() + " found, device is already in enter");
                }
                continue;
            }
            logger.info("beacon of nuki " + auth.getNukiId() + " found after network change - verifying enter");
            queueTaskObject(new EnterVerificationTask(auth.getNukiId(), null, repository, geofenceChecker));
        }
        sendEmptyMessageCode(1);
    }
}
