package io.obdavia;

/**
 * A smart lock of the Gemini line seen in a scan: its id, device type, address and signal, and
 * whether it is in pairing mode and initialized.
 */
public final class GeminiBleDevice extends BleDeviceBase {
    private final int deviceType;
    private final boolean pairingMode;
    private final boolean initialized;

    public GeminiBleDevice(int deviceId, int deviceType, String macAddress, int rssi, boolean pairingMode, boolean initialized) {
        super(deviceId, macAddress, rssi);
        this.deviceType = deviceType;
        this.pairingMode = pairingMode;
        this.initialized = initialized;
    }

    public int getDeviceId() {
        return getNukiId();
    }

    public int getDeviceType() {
        return deviceType;
    }

    public boolean isPairingMode() {
        return pairingMode;
    }

    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public String toString() {
        return GeminiBleDevice.class.getSimpleName() + "{deviceId=" + getDeviceId() + ", deviceType=" + deviceType + ", macAddress='"
                + getMacAddress() + "', rssi=" + getRssi() + ", pairingMode=" + pairingMode + ", initialized=" + initialized + "}";
    }
}
