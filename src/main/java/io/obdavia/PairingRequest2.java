package io.obdavia;

/**
 * Operation data for pairing a smart door: the device type the packets go to and what the app sends
 * as its authorization data (the id type, the app id and the name the door knows the app by).
 */
public class PairingRequest2 extends OperationData {

    public byte idType;
    public int appId;
    public String authName;

    public PairingRequest2(int transactionId) {
        super(transactionId);
    }

    /** Pairing runs over the door's pairing service (SetupIndicationRegistrar registers its indications in this mode). */
    @Override
    public String getMode() {
        return "pairing";
    }

    /** The device type the pairing packets are addressed to. */
    public int getDevice() {
        return getDeviceType();
    }

    public byte getIdType() {
        return idType;
    }

    public int getAppId() {
        return appId;
    }

    public String getAuthName() {
        return authName;
    }
}
