package io.obdavia;

/**
 * What restoring a smart lock's configuration needs (RestoreConfigOperation): what is restored (0, the
 * configuration; the reset options' one kind) and the security PIN.
 */
public class RestoreConfigData extends SecureCommand {

    public byte restoreType = 0;
    public int securityPin;

    public RestoreConfigData(int transactionId) {
        super(transactionId);
    }

    public byte getRestoreType() {
        return restoreType;
    }

    public int getSecurityPin() {
        return securityPin;
    }

    public void setSecurityPin(int securityPin) {
        this.securityPin = securityPin;
    }
}
