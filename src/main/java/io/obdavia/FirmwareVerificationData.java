package io.obdavia;

/**
 * What verifying a firmware image transferred to a smart lock needs (VerifyFirmwareOperation): the
 * image's checksum and the security PIN.
 */
public class FirmwareVerificationData extends SecureCommand {

    public byte[] checksum;
    public int securityPin;

    public FirmwareVerificationData(int transactionId) {
        super(transactionId);
    }

    public byte[] getChecksum() {
        return checksum;
    }

    public void setChecksum(byte[] checksum) {
        this.checksum = checksum;
    }

    public int getSecurityPin() {
        return securityPin;
    }

    public void setSecurityPin(int securityPin) {
        this.securityPin = securityPin;
    }
}
