/*
 * Mutable holder for an enabled flag, retry count, count, optional pairing code and status. Each
 * field has a setter, but only status has a getter.
 */
package io.obdavia;

public class DeviceSettings {
    public boolean enabled;
    public int retryCount;
    public int count;
    public Byte pairingCode;
    public int status;

    public int getStatus() {
        return this.status;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPairingCode(Byte pairingCode) {
        this.pairingCode = pairingCode;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
