package io.obdavia;

/**
 * Operation data for pairing an opener: the device type the packets go to and what the app
 * sends as its authorization data (the id type, the app id and the name it is known by).
 */
public class OpenerPairingConfig extends OperationData {

    public byte idType;
    public int appId;
    public String name;

    public OpenerPairingConfig(int transactionId) {
        super(transactionId);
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

    public String getName() {
        return name;
    }
}
