/*
 * Parcels the result of a fob get-Z-authorization request, carrying a user authorization id as an
 * int ahead of the inherited base state. The setter fills the id before sending. writeToParcel
 * sends it first and the Parcel constructor reads it first. The CREATOR reaches that constructor
 * through a tag constructor that ignores its tag.
 */
package io.obdavia.core.communication.result.fob;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.FobGetZAuthorizationResultTag;

public class FobGetZAuthorizationResult extends FobSecureResult {
    private int userAuthId;

    public static final Parcelable.Creator<FobGetZAuthorizationResult> CREATOR = new Parcelable.Creator<FobGetZAuthorizationResult>() {
        @Override
        public FobGetZAuthorizationResult createFromParcel(Parcel in) {
            return new FobGetZAuthorizationResult(in, null);
        }

        @Override
        public FobGetZAuthorizationResult[] newArray(int size) {
            return new FobGetZAuthorizationResult[size];
        }
    };

    public FobGetZAuthorizationResult(Parcel in, FobGetZAuthorizationResultTag tag) {
        this(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_FOB_GET_Z_AUTH_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setUserAuthId(int value) {
        userAuthId = value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // An id that was never set goes out as the int default, 0.
        dest.writeInt(userAuthId);
        writeBaseToParcel(dest, flags);
    }

    public FobGetZAuthorizationResult() {
    }

    public FobGetZAuthorizationResult(Parcel in) {
        userAuthId = in.readInt();
        readBaseFromParcel(in);
    }
}
