package io.obdavia;

/**
 * Receives what the device scanner service finds for one listener: each scanned device that passes
 * the listener's filter, and a failed scan.
 */
public interface DeviceScanListener {
    void onResult(BleDeviceBase result);

    /** The scan could not run (missing scan permission, scanner error). */
    default void fail() {
    }
}
