package io.obdavia;

/**
 * Plain mutable settings holder. The pairing code is boxed and may be null, and only status has a
 * getter.
 */
public class DeviceSettings {
    public boolean enabled;
    public int retryCount;
    public int count;
    public Byte pairingCode;
    public int status;

    public int getStatus() {
        return this.status;
    }

    public void setEnabled(boolean z) {
        this.enabled = z;
    }

    public void setRetryCount(int i) {
        this.retryCount = i;
    }

    public void setStatus(int i) {
        this.status = i;
    }

    public void setPairingCode(Byte b) {
        this.pairingCode = b;
    }

    public void setCount(int i) {
        this.count = i;
    }
}
