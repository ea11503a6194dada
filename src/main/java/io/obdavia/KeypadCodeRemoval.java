package io.obdavia;

/**
 * What removing one of a smart lock's keypad codes needs (SmartLockRemoveKeypadCodeOperation): the code's
 * id and the security PIN.
 */
public class KeypadCodeRemoval extends SecureCommand {

    public int codeId;
    public int securityPin;

    public KeypadCodeRemoval(int transactionId) {
        super(transactionId);
    }

    public int getCodeId() {
        return codeId;
    }

    public void setCodeId(int codeId) {
        this.codeId = codeId;
    }

    public int getSecurityPin() {
        return securityPin;
    }

    public void setSecurityPin(int securityPin) {
        this.securityPin = securityPin;
    }
}
