/*
 * Holds a device's type byte, timestamp and MAC address as plain mutable fields, on top of a
 * SecureCommand built from the int passed to the constructor.
 */
package io.obdavia;

public class DeviceRecord extends SecureCommand {

    public byte type;
    public long timestamp;
    public String macAddress;

    public DeviceRecord(int i){
        super(i);
    }

    public byte getType() {
        return type;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }
}
