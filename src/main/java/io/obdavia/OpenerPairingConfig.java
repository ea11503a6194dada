package io.obdavia;

/**
 * Operation data for pairing an opener (or a smart lock, under its own device type): the device type the packets go to and what the app
 * sends as its authorization data (the id type, the app id and the name it is known by).
 */
public class OpenerPairingConfig extends OperationData {

    public byte idType;
    public int appId;
    public String name;

    public OpenerPairingConfig(int transactionId) {
        super(transactionId);
    }

    /** Pairing runs over the device's pairing service (the pairing indication registrars ask for this mode). */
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

    public String getName() {
        return name;
    }
}
