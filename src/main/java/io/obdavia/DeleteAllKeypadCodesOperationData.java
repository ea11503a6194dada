package io.obdavia;

/**
 * What deleting all of a door's keypad codes needs (DeleteAllKeypadCodesOperation): the security PIN.
 */
public class DeleteAllKeypadCodesOperationData extends SecureCommand {

    public int securityPin;

    public DeleteAllKeypadCodesOperationData(int transactionId) {
        super(transactionId);
    }

    public int getSecurityPin() {
        return securityPin;
    }

    public void setSecurityPin(int securityPin) {
        this.securityPin = securityPin;
    }
}
