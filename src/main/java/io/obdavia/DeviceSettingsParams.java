/*
 * Holds request parameters: an index, a count and a data length that starts at 25. It exposes them
 * through plain getters and setters on top of SecureCommand.
 */
package io.obdavia;

public class DeviceSettingsParams extends SecureCommand {
    public int index;
    public int count;
    /**
     * Stays 25 until setDataLength replaces it; index and count start at 0.
     */
    public short dataLength = 25;

    public DeviceSettingsParams(int version) {
        super(version);
    }

    public short getDataLength() {
        return dataLength;
    }

    public int getIndex() {
        return index;
    }

    public int getCount() {
        return count;
    }

    public void setDataLength(short dataLength) {
        this.dataLength = dataLength;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
