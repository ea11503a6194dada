package io.obdavia;

/**
 * What installing the firmware transferred to a smart lock needs (SmartLockFirmwareUpdateOperation): the
 * image's checksum, whether to install at once, and the security PIN.
 */
public class SmartLockFirmwareUpdateData extends SecureCommand {

    public byte[] checksum;
    public boolean immediate;
    public int securityPin;

    public SmartLockFirmwareUpdateData(int transactionId) {
        super(transactionId);
    }

    public byte[] getChecksum() {
        return checksum;
    }

    public void setChecksum(byte[] checksum) {
        this.checksum = checksum;
    }

    public boolean isImmediate() {
        return immediate;
    }

    public void setImmediate(boolean immediate) {
        this.immediate = immediate;
    }

    public int getSecurityPin() {
        return securityPin;
    }

    public void setSecurityPin(int securityPin) {
        this.securityPin = securityPin;
    }
}
