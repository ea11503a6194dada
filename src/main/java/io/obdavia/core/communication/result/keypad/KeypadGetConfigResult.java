/*
 * Holds the configuration a keypad reports back: its name, button mode, LED brightness, lock
 * action, voltage and temperature, kept as plain values with no range checks here. As a
 * Parcelable, writeToParcel puts the six config fields first, in declaration order, and then hands
 * off to writeResultToParcel for the PIN and shared result state. The Parcel constructor reads the
 * same sequence back.
 */
package io.obdavia.core.communication.result.keypad;

import android.os.Parcel;
import android.os.Parcelable;

public class KeypadGetConfigResult extends KeypadPinResult {
    /**
     * The creator delegates to the Parcel constructor, which must mirror the write order field for
     * field.
     */
    public static final Parcelable.Creator<KeypadGetConfigResult> CREATOR = new Parcelable.Creator<KeypadGetConfigResult>() {
        @Override
        public KeypadGetConfigResult createFromParcel(final Parcel source) {
            return new KeypadGetConfigResult(source);
        }

        @Override
        public KeypadGetConfigResult[] newArray(final int size) {
            return new KeypadGetConfigResult[size];
        }
    };

    private String keypadName;
    private int buttonMode;
    private int ledBrightness;
    private int lockAction;
    private int voltage;
    private int temperature;

    public KeypadGetConfigResult() {}

    public KeypadGetConfigResult(final Parcel source) {
        // The read order is name, button mode, brightness, lock action, voltage, temperature. A
        // new field must go at the same position here and in writeToParcel, or every later int
        // lands in the wrong field.
        keypadName = source.readString();
        buttonMode = source.readInt();
        ledBrightness = source.readInt();
        lockAction = source.readInt();
        voltage = source.readInt();
        temperature = source.readInt();
        readFromParcel(source);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_KEYPAD_GET_CONFIG_RESULT";
    }

    @Override
    public void writeToParcel(final Parcel dest, int flags) {
        // A null keypadName is written, and Parcel reads it back as null.
        dest.writeString(keypadName);
        dest.writeInt(buttonMode);
        dest.writeInt(ledBrightness);
        dest.writeInt(lockAction);
        dest.writeInt(voltage);
        dest.writeInt(temperature);
        writeResultToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getButtonMode() {
        return buttonMode;
    }

    public String getKeypadName() {
        return keypadName;
    }

    public int getLedBrightness() {
        return ledBrightness;
    }

    public int getLockAction() {
        return lockAction;
    }

    public int getTemperature() {
        return temperature;
    }

    public int getVoltage() {
        return voltage;
    }

    public void setButtonMode(int buttonMode) {
        this.buttonMode = buttonMode;
    }

    public void setKeypadName(String keypadName) {
        this.keypadName = keypadName;
    }

    public void setLedBrightness(int ledBrightness) {
        this.ledBrightness = ledBrightness;
    }

    public void setLockAction(int lockAction) {
        this.lockAction = lockAction;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public void setVoltage(int voltage) {
        this.voltage = voltage;
    }
}
