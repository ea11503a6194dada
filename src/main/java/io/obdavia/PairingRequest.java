package io.obdavia;

/**
 * A device found in pairing mode by a BLE scan: its id, address and advertised name, and whether
 * auto unlock is to be switched on for it once it is paired; or found in maintenance mode (where a
 * reset's or firmware update's scan looks for it).
 */
public class PairingRequest extends BleDeviceBase {

    private final String name;
    private final boolean autoUnlock;
    private final boolean maintenance;

    public PairingRequest(int deviceId, String address, int rssi, String name, boolean autoUnlock) {
        this(deviceId, address, rssi, name, autoUnlock, false);
    }

    public PairingRequest(int deviceId, String address, int rssi, String name, boolean autoUnlock, boolean maintenance) {
        super(deviceId, address, rssi);
        this.name = name;
        this.autoUnlock = autoUnlock;
        this.maintenance = maintenance;
    }

    public int getDeviceId() {
        return getNukiId();
    }

    public String getAddress() {
        return getMacAddress();
    }

    public String getName() {
        return name;
    }

    public boolean isMaintenance() {
        return maintenance;
    }

    public boolean isAutoUnlock() {
        return autoUnlock;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{deviceId=" + getDeviceId() + ", address='" + getAddress() + "', name='" + name + "', rssi=" + getRssi() + ", autoUnlock=" + autoUnlock + "}";
    }
}
