/*
 * Parcelable result that holds nothing beyond PinResult's state, so its Parcel layout is just the
 * base fields. It supplies its own broadcast action string and a CREATOR that rebuilds it through
 * the tag constructor.
 */
package io.obdavia.core.communication.result.keyturner;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.UpdateAuthorizationTag;
import io.obdavia.core.communication.result.PinResult;

public class UpdateAuthorizationResult extends PinResult {

    public static final Parcelable.Creator<UpdateAuthorizationResult> CREATOR = new Parcelable.Creator<UpdateAuthorizationResult>() {
        @Override public UpdateAuthorizationResult createFromParcel(Parcel in) { return new UpdateAuthorizationResult(in, null); }
        @Override public UpdateAuthorizationResult[] newArray(int size) { return new UpdateAuthorizationResult[size]; }
    };

    public UpdateAuthorizationResult() {}
    public UpdateAuthorizationResult(Parcel in) {
        super();
        readBaseFromParcel(in);
    }
    /**
     * UpdateAuthorizationTag is not read. CREATOR passes null here, and construction is the same
     * as with the Parcel-only constructor.
     */
    public UpdateAuthorizationResult(Parcel in, UpdateAuthorizationTag tag) {
        this(in);
    }


    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_UPDATE_AUTHORIZATION_RESULT";
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeBaseToParcel(dest, flags);
    }
}
