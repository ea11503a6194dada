/*
 * Parcels the result of adding a fob authorization, with a bad-parameter flag on top of the
 * inherited result state. writeToParcel puts the flag first and the base state after it. The
 * Parcel constructor reads them back in that same order, and the CREATOR reaches it through the
 * tag constructor.
 */
package io.obdavia.core.communication.result.fob;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.FobAddAuthorizationResultTag;

public class FobAddAuthorizationResult extends FobSecureResult {
    private boolean badParameterError = false;

    public static final Parcelable.Creator<FobAddAuthorizationResult> CREATOR = new Parcelable.Creator<FobAddAuthorizationResult>() {
        @Override
        public FobAddAuthorizationResult createFromParcel(Parcel in) {
            return new FobAddAuthorizationResult(in, null);
        }

        @Override
        public FobAddAuthorizationResult[] newArray(int size) {
            return new FobAddAuthorizationResult[size];
        }
    };

    public FobAddAuthorizationResult(Parcel in, FobAddAuthorizationResultTag tag) {
        this(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_FOB_ADD_AUTHORIZATION_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean getBadParameterError() {
        return badParameterError;
    }

    public void setBadParameterError(boolean value) {
        badParameterError = value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // One byte, 1 for true and 0 for false, kept ahead of the base state because the reader
        // consumes it first.
        dest.writeByte((byte) (badParameterError ? 1 : 0));
        writeBaseToParcel(dest, flags);
    }

    public FobAddAuthorizationResult() {
    }

    public FobAddAuthorizationResult(Parcel in) {
        // Any nonzero byte counts as true.
        badParameterError = in.readByte() != 0;
        readBaseFromParcel(in);
    }
}
