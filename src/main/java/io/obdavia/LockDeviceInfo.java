package io.obdavia;

/**
 * The data of a door firmware check: the device it is for, its current firmware version, its
 * lock type and its hardware version, as the server's firmware update request takes them.
 */
public class LockDeviceInfo extends OperationData implements Sizable {
    public final int deviceId;
    public final short[] firmwareVersion;
    public final int lockType;
    public final int hardwareVersion;

    public LockDeviceInfo(int transactionId, int deviceId, short[] firmwareVersion, int lockType, int hardwareVersion) {
        super(transactionId);
        this.deviceId = deviceId;
        this.firmwareVersion = firmwareVersion;
        this.lockType = lockType;
        this.hardwareVersion = hardwareVersion;
    }

    public int getDeviceId() {
        return deviceId;
    }

    /** The socket's key of the operation, under which the server's reply (naming the device) finds it. */
    @Override
    public int size() {
        return deviceId;
    }

    public short[] getFirmwareVersion() {
        return firmwareVersion;
    }

    public int getLockType() {
        return lockType;
    }

    public int getHardwareVersion() {
        return hardwareVersion;
    }
}
