/*
 * Status message carrying a byte flag and an int counter, both public and mutable, alongside the
 * status code given to BaseStatus.
 */
package io.obdavia;

public class FlagCounterMessage extends BaseStatus {
    public byte flag;
    public int counter;

    public FlagCounterMessage(int status) {
        super(status);
    }

    public byte getFlag() {
        return this.flag;
    }

    public int getCounter() {
        return this.counter;
    }

    public void setFlag(byte flag) {
        this.flag = flag;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }
}
