/*
 * Extends FixedTypeCommand with a priority, a second payload and a secure flag, each a plain
 * mutable field with a getter and setter. The mode string depends only on the flag.
 */
package io.obdavia;

public class SecureChannelOption extends FixedTypeCommand {
    public int priority;
    public byte[] payload2;
    public boolean secure = false;

    public SecureChannelOption(int command) {
        super(command);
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

    public void setPayload2(byte[] payload2) {
        this.payload2 = payload2;
    }

    public void setSecure(boolean secure) {
        this.secure = secure;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Returns "secure" when the flag is set and "default" otherwise; because secure starts false,
     * a new instance reports "default".
     */
    @Override
    public String getMode() {
        if (isSecure()) {
            return "secure";
        }
        return "default";
    }
}
