/*
 * getValue returns 0 until setValue is called, because the constructor only forwards its argument
 * to BaseMessage.
 */
package io.obdavia;

public class StatusHolder3 extends BaseMessage {
    public int value;
    public boolean flag;

    public StatusHolder3(int value) {
        super(value);
    }

    public boolean isFlag() {
        return this.flag;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public int getValue() {
        return this.value;
    }
}
