/*
 * Holds a count and a byte array next to the value handed to BaseState. Count and data are set
 * separately, and nothing ties count to the length of data.
 */
package io.obdavia;

public class SizedDataBuffer extends BaseState {

    public int count;
    public byte[] data;

    public SizedDataBuffer(int value) {
        super(value);
    }

    public int getCount() {
        return this.count;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public byte[] getData() {
        return this.data;
    }
}
