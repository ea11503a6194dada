package io.obdavia;

/**
 * Receives what the device scanner service finds for one listener: each scanned device that passes
 * the listener's filter, a batch end (flush) and a failed scan.
 */
public interface DeviceScanListener {
    void onResult(BleDeviceBase result);

    /** The scanner has delivered what it found so far; listeners that collect results may act now. */
    default void flush() {
    }

    /** The scan could not run (Bluetooth off, missing permission, scanner error). */
    default void fail() {
    }
}
