/*
 * Operation data for pairing that holds the lock id, client type, client id and name next to the
 * transaction id kept by the superclass, and reports its mode as pairing.
 */
package io.obdavia;

public class PairingMessage extends OperationData implements NukiOperationData {

    public int nukiId;
    public byte clientType;
    public int clientId;
    public String name;

    public PairingMessage(int transactionId) {
        super(transactionId);
    }

    public void setNukiId(int nukiId) {
        this.nukiId = nukiId;
    }

    public int getNukiId() {
        return nukiId;
    }

    @Override
    public String getMode() {
        return "pairing";
    }

    @Override
    public String toString() {
        // Prints the inherited macAddress and the transaction id but leaves out the name;
        // clientType is printed as a signed number, so 0xFF shows as -1.
        return getClass().getSimpleName() + "{" +
                "macAddress='" + macAddress + '\'' +
                ", nukiId=" + nukiId +
                ", clientType=" + (int) clientType +
                ", clientId=" + clientId +
                ", transactionId=" + transactionId +
                '}';
    }

    public String getName() {
        return name;
    }

    public int getClientId() {
        return clientId;
    }

    public byte getClientType() {
        return clientType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public void setClientType(byte clientType) {
        this.clientType = clientType;
    }
}
