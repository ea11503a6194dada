package io.obdavia;

/**
 * What an operation needs to run: its transaction, the device it addresses, how it travels
 * (operation type, connection, priority) and its mode ("default", "secure", "pairing", …).
 * Subclasses carry the operation's own parameters.
 */
public class OperationData {

    /** Runs over any channel and is retried on another one when it fails. */
    public static final int DEFAULT_OPERATION = 0;
    /** Runs over the web API when it is connected, else over BLE (ConnectionRouter's type 4). */
    public static final int API_AND_BLE_OPERATION = 4;
    /** Runs over BLE only. */
    public static final int BLE_ONLY_OPERATION = 3;

    public int transactionId;
    public String macAddress;
    public int operationType = DEFAULT_OPERATION;
    public int priority;
    /** The device's channel preference (ConnectionRouter reads it); unregistered until the sender sets the device's own. */
    public ConnectionState connectionState = new ConnectionState.WebSocketPreference(RegistrationState.NEEDS_REGISTRATION);
    public String message;

    public OperationData(int transactionId) {
        this.transactionId = transactionId;
    }

    public int getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(int transactionId) {
        this.transactionId = transactionId;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    /** The device the operation addresses, as its logs are tagged. */
    public String getSystemId() {
        return macAddress;
    }

    public int getOperationType() {
        return operationType;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public ConnectionState getConnectionState() {
        return connectionState;
    }

    public void setConnectionState(ConnectionState connectionState) {
        this.connectionState = connectionState;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** The way the operation talks to the device; "default" unless a subclass says otherwise. */
    /** The name logs give the operation: its data class's. */
    public String getOperationName() {
        return getClass().getSimpleName();
    }

    public String getMode() {
        return "default";
    }

    /** The kind of device the operation addresses; -1 when it names none. */
    public int getDeviceType() {
        return deviceType;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{transactionId=" + transactionId + ", operationType=" + operationType
                + ", priority=" + priority + ", mode=" + getMode() + "}";
    }

    /** A canceled operation whose data is cancelable still sends its remaining requests. */
    public boolean cancelable;

    public boolean isCancelable() {
        return cancelable;
    }

    /** The device type a device reported for this operation (-1 until one is known). */
    public int deviceType = -1;

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }
}
