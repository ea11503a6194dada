package io.obdavia;

import android.util.SparseArray;

/**
 * The beacons a BeaconScanner has found, the latest scan record per nuki id.
 */
public final class BeaconRegistry {

    private static final SparseArray<BleDeviceBase> beacons = new SparseArray<>();

    private BeaconRegistry() {
    }

    public static synchronized void put(int nukiId, BleDeviceBase device) {
        beacons.put(nukiId, device);
    }
}
