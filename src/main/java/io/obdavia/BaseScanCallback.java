package io.obdavia;

import android.bluetooth.BluetoothDevice;

import java.nio.ByteBuffer;

/**
 * A parser of raw advertisements for the device scanner (ScanManager): the scanner hands it every
 * record it sees, and it delivers the devices it recognizes to the scanner's listener.
 * <p>
 * Beacon records (iBeacon layout): the 25-byte prefix of a group's manufacturer bytes
 * ({@link BleConstants} flags, Apple's iBeacon header and the group's UUID), then the device id as
 * a big-endian int (major and minor, the same id the service-data layout of {@link BaseScanner}
 * carries) and one byte of battery level.
 */
public abstract class BaseScanCallback {

    public static final int BEACON_PREFIX_LENGTH = 25;
    public static final int BEACON_ID_OFFSET = BEACON_PREFIX_LENGTH;
    public static final int BEACON_BATTERY_OFFSET = BEACON_ID_OFFSET + 4;

    public final ScanManager.Listener listener;

    protected BaseScanCallback(ScanManager.Listener listener) {
        this.listener = listener;
    }

    /** One record as scanned: the device, its signal strength and its advertisement (null when it had none). */
    public abstract void onScanResult(BluetoothDevice device, int rssi, byte[] scanRecord);

    /** Passes a recognized device on to the scanner. */
    public final void deliverResult(BleDeviceBase result) {
        listener.onResult(result);
    }

    /** A record long enough to hold a beacon's prefix, id and battery level. */
    public boolean isValidScanRecord(byte[] scanRecord) {
        return scanRecord != null && scanRecord.length > BEACON_BATTERY_OFFSET;
    }

    public int extractNukiId(byte[] scanRecord) {
        return ByteBuffer.wrap(scanRecord, BEACON_ID_OFFSET, 4).getInt();
    }

    public byte extractBatteryLevel(byte[] scanRecord) {
        return scanRecord[BEACON_BATTERY_OFFSET];
    }
}
