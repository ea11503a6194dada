package io.obdavia;

/** What a BLE scanner asks its host before scanning: the scan permissions and whether Bluetooth is on. */
public interface ScannerCapabilities {
    boolean hasPermissions();

    boolean isBluetoothEnabled();
}
