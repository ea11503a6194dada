/*
 * Base for keypad results that can fail because of a wrong PIN. It puts a wrong-PIN flag and a PIN
 * value in the parcel layout ahead of the parent's fields.
 */
package io.obdavia.core.communication.result.keypad;

import android.os.Parcel;

import io.obdavia.WrongPinAware;

public abstract class KeypadPinResult extends KeypadSecureResult implements WrongPinAware {
    private boolean wrongPin;
    private short pin = 0;

    @Override
    public void readFromParcel(final Parcel source) {
        wrongPin = source.readByte() != 0;
        // The PIN is written as an int widened from a short, so narrowing it back loses nothing.
        pin = (short) source.readInt();
        super.readFromParcel(source);
    }

    @Override
    public void writeResultToParcel(final Parcel dest, int flags) {
        dest.writeByte((byte) (wrongPin ? 1 : 0));
        dest.writeInt(pin);
        super.writeResultToParcel(dest, flags);
    }

    public void setWrongPin(final boolean wrongPin) {
        this.wrongPin = wrongPin;
        // A wrong PIN also marks the whole result as failed.
        if (wrongPin) {
            setError2(true);
        }
    }

    @Override
    public boolean isWrongPin() {
        return wrongPin;
    }
}
