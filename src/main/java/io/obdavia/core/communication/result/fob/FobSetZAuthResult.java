/*
 * Carries the outcome of a fob Z-auth set operation as a Parcelable. Receivers tell it apart from
 * other results by its own broadcast action string. The one subclass field, the added user account
 * id, is written ahead of the base Result fields, and the Parcel constructor reads them back in
 * the same order.
 */
package io.obdavia.core.communication.result.fob;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.Result;

public class FobSetZAuthResult extends Result {
    public static final Parcelable.Creator<FobSetZAuthResult> CREATOR = new Parcelable.Creator<FobSetZAuthResult>() {
        @Override
        public FobSetZAuthResult createFromParcel(Parcel parcel) {
            return new FobSetZAuthResult(parcel);
        }

        @Override
        public FobSetZAuthResult[] newArray(int i) {
            return new FobSetZAuthResult[i];
        }
    };
    /**
     * Stays 0 unless setAddedUserAccountId is called before the result is written.
     */
    private int addedUserAccountId;

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_FOB_SET_Z_AUTH_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setAddedUserAccountId(int userAccountId) {
        this.addedUserAccountId = userAccountId;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.addedUserAccountId);
        writeBaseToParcel(out, flags);
    }

    public FobSetZAuthResult(Parcel in) {
        this.addedUserAccountId = in.readInt();
        readBaseFromParcel(in);
    }

    public FobSetZAuthResult() {}
}
