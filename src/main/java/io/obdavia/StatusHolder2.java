/*
 * Secure command subclass that holds one status byte, initially 0, with a getter and setter.
 */
package io.obdavia;

public class StatusHolder2 extends SecureCommand {
    public byte status;

    public StatusHolder2(int type) {
        super(type);
    }

    public byte getStatus() {
        return status;
    }

    public void setStatus(byte status) {
        this.status = status;
    }
}
