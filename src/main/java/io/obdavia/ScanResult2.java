package io.obdavia;

/**
 * An opener found in pairing or maintenance mode by a BLE scan; the same data as a door's PairingRequest.
 */
public class ScanResult2 extends PairingRequest {

    public ScanResult2(int deviceId, String address, int rssi, String name, boolean autoUnlock) {
        super(deviceId, address, rssi, name, autoUnlock);
    }

    public ScanResult2(int deviceId, String address, int rssi, String name, boolean autoUnlock, boolean maintenance) {
        super(deviceId, address, rssi, name, autoUnlock, maintenance);
    }

    public boolean getAutoUnlock() {
        return isAutoUnlock();
    }
}
