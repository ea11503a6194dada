/*
 * Parcelable result whose Parcel form consists only of PinResult's base state. readBaseFromParcel
 * and writeBaseToParcel handle all fields, and the class contributes a fixed broadcast action.
 */
package io.obdavia.core.communication.result.keyturner;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.PinResult;
import io.obdavia.VerifySecurityPinTag;

public class VerifySecurityPinResult extends PinResult {

    public static final Parcelable.Creator<VerifySecurityPinResult> CREATOR = new Parcelable.Creator<VerifySecurityPinResult>() {
        @Override
        public VerifySecurityPinResult createFromParcel(Parcel in) { return new VerifySecurityPinResult(in, null); }
        @Override public VerifySecurityPinResult[] newArray(int size) { return new VerifySecurityPinResult[size]; }
    };

    public VerifySecurityPinResult() {}
    public VerifySecurityPinResult(Parcel in) {
        super();
        readBaseFromParcel(in);
    }
    /**
     * VerifySecurityPinTag is never read. CREATOR passes null, and the call just forwards to the
     * Parcel constructor.
     */
    public VerifySecurityPinResult(Parcel in, VerifySecurityPinTag tag) {
        this(in);
    }


    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_VERIFY_SECURITY_PIN_RESULT";
    }

    @Override
    public int describeContents() { return 0; }

    /**
     * Must stay in step with readBaseFromParcel in the Parcel constructor, since no other data is
     * written here.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeBaseToParcel(dest, flags);
    }
}
