package io.obdavia;

/**
 * Operation data for asking the server whether a keypad has newer firmware: the keypad's id, its
 * installed version and, when the keypad reported them, its device type and product variant.
 */
public class KeypadFirmwareCheckConfig extends BaseState {

    public int deviceId;
    public short[] firmwareVersion;
    public Integer hardwareVersion;
    public Byte buildType;

    public KeypadFirmwareCheckConfig(int transactionId) {
        super(transactionId);
    }

    public int getDeviceId() {
        return deviceId;
    }

    public short[] getFirmwareVersion() {
        return firmwareVersion;
    }

    public Integer getHardwareVersion() {
        return hardwareVersion;
    }

    public Byte getBuildType() {
        return buildType;
    }
}
