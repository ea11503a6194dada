/*
 * Parcels the result of setting an opener continuous mode and carries no fields beyond the
 * inherited pin result. Writing and reading are each a single call to the base helper, so nothing
 * here can fall out of order; CREATOR goes through the parcel constructor.
 */
package io.obdavia.core.communication.result.opener;

import android.os.Parcel;
import android.os.Parcelable;

public class OpenerSetContinuousModeResult extends OpenerPinResult {

    public static final Parcelable.Creator<OpenerSetContinuousModeResult> CREATOR = new Parcelable.Creator<OpenerSetContinuousModeResult>() {
        @Override
        public OpenerSetContinuousModeResult createFromParcel(Parcel in) {
            return new OpenerSetContinuousModeResult(in);
        }

        @Override
        public OpenerSetContinuousModeResult[] newArray(int size) {
            return new OpenerSetContinuousModeResult[size];
        }
    };

    public OpenerSetContinuousModeResult() {
    }

    /**
     * Reads only the base part, as writeToParcel writes nothing else.
     */
    public OpenerSetContinuousModeResult(Parcel in) {
        readBaseFromParcel(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_OPENER_SET_CONTINUOUS_MODE_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Adds no data of its own before the base part.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeBaseToParcel(dest, flags);
    }
}
