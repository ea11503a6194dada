/*
 * Parcels the result of removing a fob authorization entry, carrying the removed entry's id ahead
 * of the inherited base state. The id is written first and read back first by the Parcel
 * constructor. The CREATOR goes through a tag constructor that ignores its tag. Its action string
 * follows a different pattern from the other fob results here, so receivers must match it exactly
 * as written.
 */
package io.obdavia.core.communication.result.fob;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.FobRemoveAuthEntryResultTag;

public class FobRemoveAuthEntryResult extends FobSecureResult {
    private int removedAuthId;

    public static final Parcelable.Creator<FobRemoveAuthEntryResult> CREATOR = new Parcelable.Creator<FobRemoveAuthEntryResult>() {
        @Override
        public FobRemoveAuthEntryResult createFromParcel(Parcel in) {
            return new FobRemoveAuthEntryResult(in, null);
        }

        @Override
        public FobRemoveAuthEntryResult[] newArray(int size) {
            return new FobRemoveAuthEntryResult[size];
        }
    };

    public FobRemoveAuthEntryResult(Parcel in, FobRemoveAuthEntryResultTag tag) {
        this(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.INTENT_DELIVER_REMOVE_FOB_AUTH_ENTRY_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getRemovedAuthId() {
        return removedAuthId;
    }

    public void setRemovedAuthId(int value) {
        removedAuthId = value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(removedAuthId);
        writeBaseToParcel(dest, flags);
    }

    public FobRemoveAuthEntryResult() {
    }

    public FobRemoveAuthEntryResult(Parcel in) {
        // Read before the base state to mirror writeToParcel.
        removedAuthId = in.readInt();
        readBaseFromParcel(in);
    }
}
