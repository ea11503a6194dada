package io.obdavia;

/**
 * Operation data for pairing a bridge: the device type the packets go to and the client the
 * bridge authorizes (its type, id and name, sent as the authorization data).
 */
public class BridgePairingConfig extends OperationData {

    public byte clientType;
    public int clientId;
    public String clientName;

    public BridgePairingConfig(int transactionId) {
        super(transactionId);
    }

    /** The device type the pairing packets are addressed to. */
    public int getChannel() {
        return getDeviceType();
    }

    public byte getClientType() {
        return clientType;
    }

    public int getClientId() {
        return clientId;
    }

    public String getClientName() {
        return clientName;
    }
}
