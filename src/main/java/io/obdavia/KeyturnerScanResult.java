package io.obdavia;

/**
 * A keyturner (smart lock) seen in a scan (BleScanner): its id, address and signal, and the state flags its
 * advertisement carries (pairing mode, initialized, maintenance mode; see BaseScanner).
 */
public final class KeyturnerScanResult extends BleDeviceBase {
    public final boolean pairing;
    public final boolean initialized;
    public final boolean maintenance;

    public KeyturnerScanResult(int nukiId, String macAddress, int rssi, boolean pairing, boolean initialized, boolean maintenance) {
        super(nukiId, macAddress, rssi);
        this.pairing = pairing;
        this.initialized = initialized;
        this.maintenance = maintenance;
    }

    public int getDeviceId() {
        return getNukiId();
    }

    /** Keyturners are smart locks: the smart lock's device type. */
    public int getDeviceType() {
        return BridgeAuthKinds.KEYTURNER;
    }

    public boolean isPairingMode() {
        return pairing;
    }

    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public String toString() {
        return KeyturnerScanResult.class.getSimpleName() + "{nukiId=" + getNukiId() + ", macAddress='" + getMacAddress() + "', rssi=" + getRssi() + ", pairing=" + pairing + ", initialized=" + initialized + ", maintenance=" + maintenance + "}";
    }
}
