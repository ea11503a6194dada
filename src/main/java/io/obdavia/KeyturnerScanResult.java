package io.obdavia;

/**
 * A keyturner (smart lock) seen in a scan (BleScanner): its id, address and signal, the state flags its
 * advertisement carries (pairing mode, initialized, maintenance mode; see BaseScanner) and its device type.
 */
public final class KeyturnerScanResult extends BleDeviceBase {
    public final boolean pairing;
    public final boolean initialized;
    public final boolean maintenance;
    public final int deviceType;

    public KeyturnerScanResult(int nukiId, String macAddress, int rssi, boolean pairing, boolean initialized, boolean maintenance, int deviceType) {
        super(nukiId, macAddress, rssi);
        this.pairing = pairing;
        this.initialized = initialized;
        this.maintenance = maintenance;
        this.deviceType = deviceType;
    }

    public int getDeviceId() {
        return getNukiId();
    }

    /** The smart lock's device type as it advertises it (0, the keyturner, when it sends none). */
    public int getDeviceType() {
        return deviceType;
    }

    public boolean isPairingMode() {
        return pairing;
    }

    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public String toString() {
        return KeyturnerScanResult.class.getSimpleName() + "{nukiId=" + getNukiId() + ", macAddress='" + getMacAddress() + "', rssi=" + getRssi() + ", pairing=" + pairing + ", initialized=" + initialized + ", maintenance=" + maintenance + ", deviceType=" + deviceType + "}";
    }
}
