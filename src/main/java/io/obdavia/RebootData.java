package io.obdavia;

/**
 * What restarting a smart lock needs (RebootOperation): the security PIN.
 */
public class RebootData extends SecureCommand {

    public int securityPin;

    public RebootData(int transactionId) {
        super(transactionId);
    }

    public int getSecurityPin() {
        return securityPin;
    }

    public void setSecurityPin(int securityPin) {
        this.securityPin = securityPin;
    }
}
