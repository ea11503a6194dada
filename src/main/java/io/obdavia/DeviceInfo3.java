package io.obdavia;

/**
 * A keypad as the app knows it: its ids and the authorization it holds on the paired device,
 * the settings read from it (button, LED, lock action, the keypad 2 values) and its state
 * (battery voltage, temperature, maintenance PIN, connection).
 */
public class DeviceInfo3 {

    /** The keypad's own id (its nuki id). */
    public int nukiId;
    public int keypadId;
    public int deviceType;
    public int keypadType;
    /** Non-zero for the second keypad generation. */
    public int keypadVariant;
    public String name;
    public String keypadName;
    public int idPrevious;
    public byte[] sharedKey;

    /** The device the keypad is paired with and the authorization it holds there. */
    public int pairedNukiId;
    public String pairedNukiName;
    public int pairedAuthId;
    public byte pairedType;
    public int authId;
    public int authorizationId;
    public int pairingState;

    public int buttonMode;
    public int buttonType;
    public int ledMode;
    public int ledBrightness;
    public int lockAction;
    public int lockMode;
    public int useButtonToLock;
    public int confirmationMode;
    public int doorHandleMode;
    public int nfcMode;
    public int keypad2LockAction;
    public int keypad2LedBrightness;
    public boolean transferStartSupported;
    /** The installed firmware as read from the keypad, and whether the server offers a newer one. */
    public short[] firmwareVersion;
    public boolean updateAvailable;

    /** Keypad 2 configuration bytes as the opener and the door report them. */
    public byte secondValue;
    public byte thirdValue;
    public byte fourthValue;
    public byte fifthValue;
    public byte configSecond;
    public byte configThird;
    public byte configFourth;
    public byte configFifth;

    public int temperature;
    public int voltage;
    public int maintenancePin;
    public boolean customMaintenancePin;
    public boolean maintenancePinWrong;
    public boolean connected;
    public boolean maintenanceMode;

    public int getDeviceType() {
        return deviceType;
    }

    /** A keypad that reported its type (0 means none was reported). */
    public boolean hasDeviceType() {
        return deviceType != 0;
    }

    public boolean isKeypad2() {
        return keypadVariant != 0;
    }

    public short[] getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(short[] firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public boolean isUpdateAvailable() {
        return updateAvailable;
    }

    public void setUpdateAvailable(boolean updateAvailable) {
        this.updateAvailable = updateAvailable;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isTransferStartSupported() {
        return transferStartSupported;
    }

    public boolean getTransferStartSupported() {
        return transferStartSupported;
    }

    public int getButtonMode() {
        return buttonMode;
    }

    public int getLedMode() {
        return ledMode;
    }

    public int getLedBrightness() {
        return ledBrightness;
    }

    public int getLockAction() {
        return lockAction;
    }

    public void setCustomMaintenancePin(boolean customMaintenancePin) {
        this.customMaintenancePin = customMaintenancePin;
    }

    public boolean isCustomMaintenancePin() {
        return customMaintenancePin;
    }

    public void setMaintenancePinWrong(boolean maintenancePinWrong) {
        this.maintenancePinWrong = maintenancePinWrong;
    }

    public void setMaintenanceMode(boolean maintenanceMode) {
        this.maintenanceMode = maintenanceMode;
    }

    public boolean isMaintenanceMode() {
        return maintenanceMode;
    }

    public boolean isMaintenancePinWrong() {
        return maintenancePinWrong;
    }

    @Override
    public String toString() {
        // The shared key stays out of logs.
        return "DeviceInfo3{nukiId=" + nukiId + ", keypadId=" + keypadId + ", name='" + name + "', pairedNukiId=" + pairedNukiId
                + ", authorizationId=" + authorizationId + ", keypadType=" + keypadType + "}";
    }

    /** The battery type set on the keypad, as the keypad configuration holds it. */
    public int batteryType;
    /** Non-zero when the keypad's back button locks the device (the settings write 1 or 0). */
    public int backButtonLock;
    /** The keypad's resets and uptime as its accessory info last reported them. */
    public byte resetCount;
    public short uptime;

    /** Whether the app holds an authorization with the keypad: the shared key of its session. */
    public boolean isAuthorized() {
        return sharedKey != null && sharedKey.length > 0;
    }

    /** Whether the keypad can be powered by cable (battery type 240): only the second keypad generation. */
    public boolean hasCableOption() {
        return isKeypad2();
    }
    /** The keypad's feature switch as its settings hold it (non-zero: on). */
    public int featureEnabled;
    /** Non-zero when the keypad offers a configurable lock action. */
    public int lockActionFlag;

    /** The type of the authorization entry a keypad holds on the device it is paired with (3: a keypad). */
    public byte getAuthType() {
        return 3;
    }
}
