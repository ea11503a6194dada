package io.obdavia;

/**
 * What reading the info of a smart lock's accessory needs (RequestAccessoryInfoOperation): the kind of
 * accessory and the security PIN.
 */
public class AccessoryInfoQuery extends SecureCommand {

    public byte accessoryType;
    public int securityPin;

    public AccessoryInfoQuery(int transactionId) {
        super(transactionId);
    }

    /** The kind of accessory asked about. */
    public int authenticatorId() {
        return accessoryType;
    }

    /** The device type the request goes to. */
    public int commandIdentifier() {
        return getDeviceType();
    }

    /** The security PIN. */
    public int version() {
        return securityPin;
    }

    public void setAccessoryType(byte accessoryType) {
        this.accessoryType = accessoryType;
    }

    public void setSecurityPin(int securityPin) {
        this.securityPin = securityPin;
    }
}
