/*
 * Describes one device seen in a scan. BleDeviceBase holds the id, MAC address and signal
 * strength, and the three advertised state flags are fixed at construction. deviceType is the only
 * mutable field and the constructor does not set it, so it stays 0 until assigned.
 */
package io.obdavia;

public final class NukiScanResult extends BleDeviceBase {
    public final boolean pairing;
    public final boolean initialized;
    public final boolean maintenance;
    /** The device type the keypad advertises (12, a keypad 2's 16). */
    public int deviceType;

    public NukiScanResult(int nukiId, String macAddress, int rssi, boolean pairing, boolean initialized, boolean maintenance) {
        super(nukiId, macAddress, rssi);
        this.pairing = pairing;
        this.initialized = initialized;
        this.maintenance = maintenance;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isMaintenance() {
        return maintenance;
    }

    public boolean isPairing() {
        return pairing;
    }

    /**
     * deviceType is not included in this text.
     */
    @Override
    public String toString() {
        return NukiScanResult.class.getSimpleName() + "{nukiId=" + getNukiId() + ", macAddress='" + getMacAddress() + "', rssi=" + getRssi() + ", pairing=" + pairing + ", initialized=" + initialized + ", maintenance=" + maintenance + "}";
    }
}
