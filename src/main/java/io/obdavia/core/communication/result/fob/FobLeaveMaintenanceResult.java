/*
 * Parcels the result of asking a fob to leave maintenance, carrying a completion flag, false by
 * default, ahead of the inherited base state. writeToParcel sends the flag as one byte and then
 * the base state. The Parcel constructor reads them in that same order, and the CREATOR reaches it
 * through a tag constructor that ignores its tag.
 */
package io.obdavia.core.communication.result.fob;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.FobLeaveMaintenanceResultTag;

public class FobLeaveMaintenanceResult extends FobSecureResult {
    private boolean complete = false;

    public static final Parcelable.Creator<FobLeaveMaintenanceResult> CREATOR = new Parcelable.Creator<FobLeaveMaintenanceResult>() {
        @Override
        public FobLeaveMaintenanceResult createFromParcel(Parcel in) {
            return new FobLeaveMaintenanceResult(in, null);
        }

        @Override
        public FobLeaveMaintenanceResult[] newArray(int size) {
            return new FobLeaveMaintenanceResult[size];
        }
    };

    public FobLeaveMaintenanceResult(Parcel in, FobLeaveMaintenanceResultTag tag) {
        this(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_FOB_LEAVE_MAINTENANCE_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setComplete(boolean value) {
        complete = value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (complete ? 1 : 0));
        writeBaseToParcel(dest, flags);
    }

    public FobLeaveMaintenanceResult() {
    }

    public FobLeaveMaintenanceResult(Parcel in) {
        // Any nonzero byte reads as complete.
        complete = in.readByte() != 0;
        readBaseFromParcel(in);
    }
}
