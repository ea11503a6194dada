package io.obdavia;

/**
 * A device seen in a BLE scan: its id (nuki id, or the fob's id for fobs), its address and the
 * signal strength it was seen with.
 */
public abstract class BleDeviceBase {

    private final int nukiId;
    private final String macAddress;
    private final int rssi;

    protected BleDeviceBase(int nukiId, String macAddress, int rssi) {
        this.nukiId = nukiId;
        this.macAddress = macAddress;
        this.rssi = rssi;
    }

    public int getNukiId() {
        return nukiId;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public int getRssi() {
        return rssi;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{nukiId=" + nukiId + ", macAddress='" + macAddress + "', rssi=" + rssi + "}";
    }
}
