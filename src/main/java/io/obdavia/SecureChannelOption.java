package io.obdavia;

/**
 * Command carrying a priority, a second payload and a secure flag.
 */
public class SecureChannelOption extends FixedTypeCommand {
    public int priority;
    public byte[] payload2;
    /**
     * Starts non-secure, so describe() reports "default" until setSecure(true).
     */
    public boolean secure = false;

    public SecureChannelOption(int i) {
        super(i);
    }

    public byte[] getPayload2() {
        return this.payload2;
    }

    public int getPriority() {
        return this.priority;
    }

    public boolean isSecure() {
        return this.secure;
    }

    public void setPayload2(byte[] bArr) {
        this.payload2 = bArr;
    }

    public void setSecure(boolean z) {
        this.secure = z;
    }

    public void setPriority(int i) {
        this.priority = i;
    }

    @Override
    public String getMode() {
        if (isSecure()) {
            return "secure";
        }
        return "default";
    }
}
