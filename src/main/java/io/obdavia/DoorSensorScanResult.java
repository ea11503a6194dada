package io.obdavia;

/**
 * A door sensor seen in a BLE scan, with the state flags it advertises (BaseScanner's FLAG_PAIRING,
 * FLAG_INITIALIZED and FLAG_MAINTENANCE).
 */
public final class DoorSensorScanResult extends BleDeviceBase {
    public final int stateFlags;

    public DoorSensorScanResult(int doorSensorId, String macAddress, int rssi, int stateFlags) {
        super(doorSensorId, macAddress, rssi);
        this.stateFlags = stateFlags;
    }

    public boolean isMaintenance() {
        return (stateFlags & BaseScanner.FLAG_MAINTENANCE) != 0;
    }

    @Override
    public String toString() {
        return DoorSensorScanResult.class.getSimpleName() + "{doorSensorId=" + getNukiId() + ", macAddress='" + getMacAddress() + "', rssi=" + getRssi() + ", stateFlags=" + stateFlags + "}";
    }
}
