/*
 * Holds device settings and status as public mutable fields, on top of the account id kept by
 * BaseStatus. Each field has a plain getter and setter that read or write it directly, with no
 * range check, conversion or notification. Until they are set, flags read false, numbers read 0
 * and wifiConnected reads null.
 */
package io.obdavia;

public class DeviceSettings2 extends BaseStatus {
    public boolean connected;
    public boolean updating;

    /**
     * Fields typed short cover -32768 to 32767, so a value of 40000 cast to short wraps to -25536.
     */
    public short firmwareVersion;
    public boolean autoLockEnabled;
    public boolean nightModeEnabled;
    /**
     * Fields typed byte are signed and cover -128 to 127, so a value of 200 cast to byte is stored
     * and returned as -56. A caller that reads it as unsigned has to mask with 0xFF to get 200
     * back.
     */
    public byte pairingState;
    public byte speakerLevel;
    public boolean ringtoneMuted;
    /**
     * This is a boxed Boolean rather than boolean, so it can hold null as a third state besides
     * true and false, and it stays null until set.
     */
    public Boolean wifiConnected;

    public byte unlockMode;
    public short timeoutSeconds;
    public short maxRetryCount;
    public short holdOpenTime;
    public boolean doorOpen;
    public short sensorValue;
    /**
     * This is the only int field here, so unlike the short fields it can hold values above 32767.
     */
    public int authorizationCount;
    public short batteryVoltage;
    public byte keypadMode;
    public byte lockAction;
    public byte calibrationStep;
    public short pairingTimeout;
    public byte doorSensorState;
    public byte ledBrightness;
    public byte hardwareType;

    /**
     * Only passes accountId to BaseStatus, so every other field keeps its Java default.
     */
    public DeviceSettings2(final int accountId) {
        super(accountId);
    }

    public byte getSpeakerLevel() {
        return speakerLevel;
    }

    public byte getPairingState() {
        return pairingState;
    }

    public boolean isNightModeEnabled() {
        return nightModeEnabled;
    }

    public boolean isAutoLockEnabled() {
        return autoLockEnabled;
    }

    public short getFirmwareVersion() {
        return firmwareVersion;
    }

    public boolean isUpdating() {
        return updating;
    }

    public boolean isConnected() {
        return connected;
    }

    public byte getUnlockMode() {
        return unlockMode;
    }

    public short getTimeoutSeconds() {
        return timeoutSeconds;
    }

    public short getMaxRetryCount() {
        return maxRetryCount;
    }

    public short getHoldOpenTime() {
        return holdOpenTime;
    }

    public boolean isDoorOpen() {
        return doorOpen;
    }

    public short getSensorValue() {
        return sensorValue;
    }

    public int getAuthorizationCount() {
        return authorizationCount;
    }

    public short getBatteryVoltage() {
        return batteryVoltage;
    }

    public byte getKeypadMode() {
        return keypadMode;
    }

    public byte getLockAction() {
        return lockAction;
    }

    public byte getCalibrationStep() {
        return calibrationStep;
    }

    public short getPairingTimeout() {
        return pairingTimeout;
    }

    public byte getDoorSensorState() {
        return doorSensorState;
    }

    public byte getLedBrightness() {
        return ledBrightness;
    }

    public byte getHardwareType() {
        return hardwareType;
    }

    public boolean isRingtoneMuted() {
        return ringtoneMuted;
    }

    /**
     * May return null, and unboxing that into a boolean throws NullPointerException if the value
     * was never set or was set to null.
     */
    public Boolean getWifiConnected() {
        return wifiConnected;
    }

    public void setRingtoneMuted(final boolean ringtoneMuted) {
        this.ringtoneMuted = ringtoneMuted;
    }

    /**
     * Accepts null, which puts the field back in its initial unset state.
     */
    public void setWifiConnected(final Boolean wifiConnected) {
        this.wifiConnected = wifiConnected;
    }

    /**
     * Like every setter here, this stores the argument as given, so any signed-byte wrapping has
     * already happened in the caller's cast.
     */
    public void setSpeakerLevel(byte speakerLevel) {
        this.speakerLevel = speakerLevel;
    }

    public void setPairingState(byte pairingState) {
        this.pairingState = pairingState;
    }

    public void setNightModeEnabled(boolean nightModeEnabled) {
        this.nightModeEnabled = nightModeEnabled;
    }

    public void setAutoLockEnabled(final boolean autoLockEnabled) {
        this.autoLockEnabled = autoLockEnabled;
    }

    public void setFirmwareVersion(short firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setUpdating(boolean updating) {
        this.updating = updating;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void setUnlockMode(byte unlockMode) {
        this.unlockMode = unlockMode;
    }

    public void setTimeoutSeconds(short timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
    }

    public void setMaxRetryCount(short maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
    }

    public void setHoldOpenTime(short holdOpenTime) {
        this.holdOpenTime = holdOpenTime;
    }

    public void setDoorOpen(boolean doorOpen) {
        this.doorOpen = doorOpen;
    }

    public void setSensorValue(short sensorValue) {
        this.sensorValue = sensorValue;
    }

    public void setAuthorizationCount(int authorizationCount) {
        this.authorizationCount = authorizationCount;
    }

    public void setBatteryVoltage(short batteryVoltage) {
        this.batteryVoltage = batteryVoltage;
    }

    public void setKeypadMode(byte keypadMode) {
        this.keypadMode = keypadMode;
    }

    public void setLockAction(byte lockAction) {
        this.lockAction = lockAction;
    }

    public void setCalibrationStep(byte calibrationStep) {
        this.calibrationStep = calibrationStep;
    }

    public void setPairingTimeout(short pairingTimeout) {
        this.pairingTimeout = pairingTimeout;
    }

    public void setDoorSensorState(byte doorSensorState) {
        this.doorSensorState = doorSensorState;
    }

    public void setLedBrightness(byte ledBrightness) {
        this.ledBrightness = ledBrightness;
    }

    public void setHardwareType(byte hardwareType) {
        this.hardwareType = hardwareType;
    }
}
