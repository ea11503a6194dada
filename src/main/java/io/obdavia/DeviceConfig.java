/*
 * BaseStatus subclass carrying a one-byte mode and an integer timeout through plain getters and
 * setters.
 */
package io.obdavia;

public class DeviceConfig extends BaseStatus {
    public byte mode;
    public int timeout;

    public DeviceConfig(int code) {
        super(code);
    }

    public byte getMode() {
        return mode;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
