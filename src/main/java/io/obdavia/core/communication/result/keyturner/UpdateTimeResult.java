/*
 * Parcelable result with no state of its own. Serialization is left entirely to PinResult, and the
 * class adds only its broadcast action string and CREATOR.
 */
package io.obdavia.core.communication.result.keyturner;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.PinResult;
import io.obdavia.UpdateTimeTag;

public class UpdateTimeResult extends PinResult {

    public static final Parcelable.Creator<UpdateTimeResult> CREATOR = new Parcelable.Creator<UpdateTimeResult>() {
        @Override public UpdateTimeResult createFromParcel(Parcel in) { return new UpdateTimeResult(in, null); }
        @Override public UpdateTimeResult[] newArray(int size) { return new UpdateTimeResult[size]; }
    };

    public UpdateTimeResult() {}
    public UpdateTimeResult(Parcel in) {
        super();
        readBaseFromParcel(in);
    }
    /**
     * The UpdateTimeTag argument goes unused. CREATOR passes null, and this constructor simply
     * delegates.
     */
    public UpdateTimeResult(Parcel in, UpdateTimeTag tag) {
        this(in);
    }


    /**
     * Constant action string, distinct from that of every other result class in this package.
     */
    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_UPDATE_TIME_RESULT";
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeBaseToParcel(dest, flags);
    }
}
