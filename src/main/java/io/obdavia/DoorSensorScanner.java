package io.obdavia;

import android.content.Context;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * Scans for door sensors in maintenance mode: every one found, until the scan is stopped, as the
 * state code it advertises (its state flags) and a message naming it.
 */
public class DoorSensorScanner extends ScanBaseCallback<DoorSensorDevice> {
    public static final Logger LOG = TaggedLogger.getLogger(DoorSensorScanner.class, "scanner");

    public DoorSensorScanner(Context context) {
        super(context);
    }

    @Override
    public void register(ScannerBinderApi scanner) {
        scanner.addListener(this);
    }

    @Override
    public void unregister(ScannerBinderApi scanner) {
        scanner.removeListener(this);
    }

    @Override
    public void onScanResult(BleDeviceBase result) {
        if (!(result instanceof DoorSensorScanResult) || !((DoorSensorScanResult) result).isMaintenance()) {
            return;
        }
        if (LOG.isInfoEnabled()) {
            LOG.info("found door sensor in maintenance mode: " + result);
        }
        deliverResult(new DoorSensorDevice(((DoorSensorScanResult) result).stateFlags, "door sensor " + result.getNukiId() + " in maintenance mode"));
    }
}
