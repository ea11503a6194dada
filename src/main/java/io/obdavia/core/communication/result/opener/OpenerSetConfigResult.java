/*
 * Parcels the result of setting an opener config; it has no fields, so writing and reading each
 * consist of one call to the inherited base helper. CREATOR rebuilds instances through the parcel
 * constructor.
 */
package io.obdavia.core.communication.result.opener;

import android.os.Parcel;
import android.os.Parcelable;

public class OpenerSetConfigResult extends OpenerPinResult {

    public static final Parcelable.Creator<OpenerSetConfigResult> CREATOR = new Parcelable.Creator<OpenerSetConfigResult>() {
        @Override
        public OpenerSetConfigResult createFromParcel(Parcel in) {
            return new OpenerSetConfigResult(in);
        }

        @Override
        public OpenerSetConfigResult[] newArray(int size) {
            return new OpenerSetConfigResult[size];
        }
    };

    public OpenerSetConfigResult() {
    }

    /**
     * Delegates all reading to the base, matching writeToParcel, which writes only the base part.
     */
    public OpenerSetConfigResult(Parcel in) {
        readBaseFromParcel(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_OPENER_SET_CONFIG_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nothing subclass-specific is written, so the base data is the whole parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeBaseToParcel(dest, flags);
    }
}
