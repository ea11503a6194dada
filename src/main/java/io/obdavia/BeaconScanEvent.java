package io.obdavia;

/**
 * A lock's beacon seen in a scan: besides id, address and signal, the advertised name and the
 * battery level the advertisement carries (-1 when it carries none).
 */
public final class BeaconScanEvent extends BleDeviceBase {

    private final String name;
    private final byte batteryLevel;

    public BeaconScanEvent(int nukiId, String name, String macAddress, int rssi, byte batteryLevel) {
        super(nukiId, macAddress, rssi);
        this.name = name;
        this.batteryLevel = batteryLevel;
    }

    public String getName() {
        return name;
    }

    public byte getBatteryLevel() {
        return batteryLevel;
    }

    @Override
    public String toString() {
        return BeaconScanEvent.class.getSimpleName() + "{nukiId=" + getNukiId() + ", name='" + name + "', macAddress='"
                + getMacAddress() + "', rssi=" + getRssi() + ", batteryLevel=" + batteryLevel + "}";
    }
}
