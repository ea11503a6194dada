/*
 * Parcelable result that records an old and a new PIN as shorts next to the PinResult base state.
 * writeToParcel writes oldPin, then newPin, then the base state, and the Parcel constructor must
 * read in the same order. Both PINs default to 0 and are set only through the setters.
 */
package io.obdavia.core.communication.result.keyturner;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.PinResult;
import io.obdavia.SetSecurityPinTag;

public class SetSecurityPinResult extends PinResult {

    public static final Parcelable.Creator<SetSecurityPinResult> CREATOR = new Parcelable.Creator<SetSecurityPinResult>() {
        @Override public SetSecurityPinResult createFromParcel(Parcel in) { return new SetSecurityPinResult(in, null); }
        @Override public SetSecurityPinResult[] newArray(int size) { return new SetSecurityPinResult[size]; }
    };

    private short oldPin = 0;
    private short newPin = 0;

    public SetSecurityPinResult() {}
    public SetSecurityPinResult(Parcel in) {
        super();
        // Each short travels as a full int, and the cast back keeps its value: for example, -5
        // widens to int -5 and narrows back to -5.
        oldPin = (short)in.readInt();
        newPin = (short)in.readInt();
        readBaseFromParcel(in);
    }
    public SetSecurityPinResult(Parcel in, SetSecurityPinTag tag) {
        this(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_SET_SECURITY_PIN_RESULT";
    }

    @Override
    public int describeContents() { return 0; }

    public void setNewPin(short newPin) {
        this.newPin = newPin;
    }

    public void setOldPin(short oldPin) {
        this.oldPin = oldPin;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(oldPin);
        dest.writeInt(newPin);
        writeBaseToParcel(dest, flags);
    }
}
