package io.obdavia;

import android.util.SparseArray;

/**
 * The last scan record seen of each device, by device id; the scan clients put what they find.
 */
public final class ScanResultCache {

    private static final SparseArray<BleDeviceBase> devices = new SparseArray<>();

    private ScanResultCache() {
    }

    public static void put(int deviceId, BleDeviceBase device) {
        synchronized (devices) {
            devices.put(deviceId, device);
        }
    }
}
