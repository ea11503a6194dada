/*
 * Mutable public-field record of a found keypad's id, device type, rssi and MAC address, with
 * getters for all of these but rssi.
 */
package io.obdavia;

public class FoundKeypadDevice {

    public int keypadId;
    public int rssi;
    public String macAddress;

    public int deviceType;

    /**
     * The arguments run keypadId, deviceType, rssi, macAddress; swapping the two middle ints still
     * compiles.
     */
    public FoundKeypadDevice(int keypadId, int deviceType, int rssi, String macAddress) {
        this.keypadId = keypadId;
        this.rssi = rssi;
        this.macAddress = macAddress;
        this.deviceType = deviceType;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getKeypadId() {
        return keypadId;
    }

    public String getMacAddress() {
        return macAddress;
    }

    @Override
    public String toString() {
        return "FoundKeypadDevice{" +
                "keypadId=" + keypadId +
                ", rssi=" + rssi +
                ", macAddress='" + macAddress + '\'' +
                ", deviceType=" + deviceType +
                '}';
    }
}
