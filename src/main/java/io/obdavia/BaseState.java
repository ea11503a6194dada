/*
 * Abstract coded item that carries a mutable counter and a raw payload behind plain accessors;
 * size() reports the counter, getMode always returns secure and getDefault always returns -1.
 */
package io.obdavia;

public abstract class BaseState
        extends AbstractCodedItem
        implements Sizable {

    public int counter;
    public byte[] payload;

    public BaseState(int code) {
        super(code);
    }

    public int getDefault() {
        return -1;
    }

    @Override
    public String getMode() {
        return "secure";
    }

    /**
     * Final, so every subclass reports its size as counter.
     */
    @Override
    public final int size() {
        return counter;
    }

    public int getCounterValue() {
        return counter;
    }

    public byte[] getPayload() {
        return payload;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }
}
