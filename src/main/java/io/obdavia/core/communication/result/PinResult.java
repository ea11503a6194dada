/*
 * Base for results that can fail because of a wrong PIN. It overrides writeBaseToParcel and
 * readBaseFromParcel so that its one flag goes into the parcel ahead of the inherited base fields.
 * Subclasses that call those two methods carry the flag without extra code.
 */
package io.obdavia.core.communication.result;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;
import io.obdavia.WrongPinAware;

@SuppressWarnings("WeakerAccess")
public abstract class PinResult extends SecureResult implements WrongPinAware {

    @SerializedName("wrong_pin")
    private boolean wrongPin;

    @Override
    public void writeBaseToParcel(final Parcel parcel, final int flags) {
        parcel.writeByte((byte) (this.wrongPin ? 1 : 0));
        super.writeBaseToParcel(parcel, flags);
    }

    public void setWrongPin(final boolean wrongPin) {
        this.wrongPin = wrongPin;
        // Only a true value turns error on; setting false leaves error as it was.
        if (wrongPin) {
            setError(true);
        }
    }

    @Override
    public boolean isWrongPin() {
        return this.wrongPin;
    }

    @Override
    public void readBaseFromParcel(final Parcel in) {
        this.wrongPin = in.readByte() != 0;
        super.readBaseFromParcel(in);
    }
}
