package io.obdavia;

/**
 * What switching a smart lock's activity log on or off needs (EnableLoggingOperation): the wanted state
 * and the security PIN.
 */
public class LoggingEnableData extends SecureCommand {

    public boolean enabled;
    public int securityPin;

    public LoggingEnableData(int transactionId) {
        super(transactionId);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getSecurityPin() {
        return securityPin;
    }

    public void setSecurityPin(int securityPin) {
        this.securityPin = securityPin;
    }
}
