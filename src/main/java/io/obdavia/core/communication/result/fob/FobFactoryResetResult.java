package io.obdavia.core.communication.result.fob;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.EmptyMarker;

/**
 * Result of a fob factory reset; its parcel holds only the base Result data.
 */
public class FobFactoryResetResult extends FobSecureResult {
    public static final Parcelable.Creator<FobFactoryResetResult> CREATOR = new Parcelable.Creator<FobFactoryResetResult>() {
        @Override
        public FobFactoryResetResult createFromParcel(Parcel in) {
            return new FobFactoryResetResult(in, null);
        }

        @Override
        public FobFactoryResetResult[] newArray(int size) {
            return new FobFactoryResetResult[size];
        }
    };

    /**
     * The tag is ignored; this only forwards to the Parcel constructor.
     */
    public FobFactoryResetResult(Parcel in, EmptyMarker tag) {
        this(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_FOB_FACTORY_RESET_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the base data is written; the Parcel constructor reads nothing else.
        writeBaseToParcel(dest, flags);
    }

    public FobFactoryResetResult() {
    }

    public FobFactoryResetResult(Parcel in) {
        readBaseFromParcel(in);
    }
}
