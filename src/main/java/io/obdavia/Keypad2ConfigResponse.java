package io.obdavia;

import java.nio.ByteBuffer;

/**
 * A keypad 2's configuration as its device reports it (KEYPAD2_CONFIG, 0x9B): whether an update is
 * pending, the LED brightness, the battery type, the button mode and the lock action, one byte
 * each in that order; a smart lock's (a keypad 2 with NFC) adds the NFC mode and the feature switch
 * (SmartLockRequestKeypad2ConfigResult's two optional fields), absent from the others' (null).
 */
public class Keypad2ConfigResponse extends BleResponse {

    public byte updatePending;
    public byte ledBrightness;
    public byte batteryType;
    public byte buttonMode;
    public byte lockAction;
    public Byte nfcMode;
    public Byte featureEnabled;

    public Keypad2ConfigResponse(byte[] data) {
        parse(data);
    }

    @Override
    public short getCommandId() {
        return 0x9B;
    }

    @Override
    public void readPayload(ByteBuffer payload) {
        updatePending = payload.get();
        ledBrightness = payload.get();
        batteryType = payload.get();
        buttonMode = payload.get();
        lockAction = payload.get();
        nfcMode = payload.remaining() >= 2 ? payload.get() : null;
        featureEnabled = nfcMode != null ? payload.get() : null;
    }

    public byte getUpdatePending() {
        return updatePending;
    }

    public byte getLedBrightness() {
        return ledBrightness;
    }

    public byte getBatteryType() {
        return batteryType;
    }

    public byte getButtonMode() {
        return buttonMode;
    }

    public byte getLockAction() {
        return lockAction;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{cmd=" + getCommandId() + ", updatePending=" + updatePending
                + ", ledBrightness=" + ledBrightness + ", batteryType=" + batteryType + ", buttonMode=" + buttonMode
                + ", lockAction=" + lockAction + ", nfcMode=" + nfcMode + ", featureEnabled=" + featureEnabled + "}";
    }
}
