package io.obdavia;

/**
 * Operation data for changing a device's security PIN: the PIN in force and the new one.
 */
public class SetSecurityPinParams extends SecureCommand {

    public int oldPin;
    public int newPin;

    public SetSecurityPinParams(int transactionId) {
        super(transactionId);
    }

    public int getOldPin() {
        return oldPin;
    }

    public void setOldPin(int oldPin) {
        this.oldPin = oldPin;
    }

    public int getNewPin() {
        return newPin;
    }

    public void setNewPin(int newPin) {
        this.newPin = newPin;
    }
}
