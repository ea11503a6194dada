package io.obdavia;

/**
 * What calibrating a smart lock needs (CalibrateOperation): the security PIN.
 */
public class CalibrationStart extends SecureCommand {

    public int securityPin;

    public CalibrationStart(int transactionId) {
        super(transactionId);
    }

    public int getSecurityPin() {
        return securityPin;
    }

    public void setSecurityPin(int securityPin) {
        this.securityPin = securityPin;
    }
}
