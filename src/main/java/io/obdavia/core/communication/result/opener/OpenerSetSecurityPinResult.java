/*
 * Parcels the result of setting an opener security pin, carrying the old and new pin as shorts
 * ahead of the inherited pin result data. Each pin is written as an int and narrowed back to short
 * on reading, in the order old pin, new pin, then base part; the parcel constructor must follow
 * that same order.
 */
package io.obdavia.core.communication.result.opener;

import android.os.Parcel;
import android.os.Parcelable;

public class OpenerSetSecurityPinResult extends OpenerPinResult {

    public static final Parcelable.Creator<OpenerSetSecurityPinResult> CREATOR = new Parcelable.Creator<OpenerSetSecurityPinResult>() {
        @Override
        public OpenerSetSecurityPinResult createFromParcel(Parcel in) {
            return new OpenerSetSecurityPinResult(in);
        }

        @Override
        public OpenerSetSecurityPinResult[] newArray(int size) {
            return new OpenerSetSecurityPinResult[size];
        }
    };

    /**
     * Both pins default to 0 until their setters are called.
     */
    private short oldPin = 0;
    private short newPin = 0;

    public OpenerSetSecurityPinResult() {
    }

    public OpenerSetSecurityPinResult(Parcel in) {
        // Each int read here was a widened short, so the cast restores it unchanged; a new pin of
        // 1234 is written as the int 1234 and read back as 1234.
        oldPin = (short) in.readInt();
        newPin = (short) in.readInt();

        readBaseFromParcel(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_OPENER_SET_SECURITY_PIN_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setNewPin(short newPin) {
        this.newPin = newPin;
    }

    public void setOldPin(short oldPin) {
        this.oldPin = oldPin;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The old pin must come before the new one, because the constructor assigns the first int
        // to oldPin and the second to newPin.
        dest.writeInt(oldPin);
        dest.writeInt(newPin);

        writeBaseToParcel(dest, flags);
    }
}
