package io.obdavia;

/**
 * What deleting all of a smart lock's keypad codes needs (SmartLockDeleteAllKeypadCodesOperation): the security PIN.
 */
public class KeypadCodesDeletion extends SecureCommand {

    public int securityPin;

    public KeypadCodesDeletion(int transactionId) {
        super(transactionId);
    }

    public int getSecurityPin() {
        return securityPin;
    }

    public void setSecurityPin(int securityPin) {
        this.securityPin = securityPin;
    }
}
