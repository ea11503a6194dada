/*
 * Abstract base for door results that can fail on a wrong PIN. It overrides writeBaseToParcel and
 * readBaseFromParcel to put a wrongPin byte before the base fields, so subclasses calling those
 * methods carry the flag automatically. setWrongPin(true) also sets the error flag.
 */
package io.obdavia.core.communication.result.door;

import android.os.Parcel;

import io.obdavia.WrongPinAware;
import io.obdavia.core.communication.result.SecureResult;

public abstract class DoorPinResult extends SecureResult implements WrongPinAware {

    private boolean wrongPin;

    @Override
    public void writeBaseToParcel(Parcel dest, int flags) {
        dest.writeByte(this.wrongPin ? (byte) 1 : (byte) 0);
        super.writeBaseToParcel(dest, flags);
    }

    public void setWrongPin(boolean wrongPin) {
        this.wrongPin = wrongPin;
        if (wrongPin) {
            setError2(true);
        }
    }

    @Override
    public boolean isWrongPin() {
        return this.wrongPin;
    }

    @Override
    public void readBaseFromParcel(Parcel in) {
        this.wrongPin = in.readByte() != 0;
        super.readBaseFromParcel(in);
    }
}
