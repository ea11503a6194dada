/*
 * Parcels the result of writing a fob configuration. It holds no fields and extends Result
 * directly rather than FobSecureResult. Writing and reading pass straight to the inherited
 * base-state methods. The CREATOR builds instances through the EmptyMarker constructor, which
 * ignores its marker and forwards to the Parcel constructor.
 */
package io.obdavia.core.communication.result.fob;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.Result;
import io.obdavia.EmptyMarker;

public class FobSetConfigResult extends Result  {
    public static final Parcelable.Creator<FobSetConfigResult> CREATOR = new Parcelable.Creator<FobSetConfigResult>() {
        @Override
        public FobSetConfigResult createFromParcel(Parcel in) {
            return new FobSetConfigResult(in, null);
        }

        @Override
        public FobSetConfigResult[] newArray(int size) {
            return new FobSetConfigResult[size];
        }
    };

    public FobSetConfigResult(Parcel in, EmptyMarker tag) {
        this(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_FOB_SET_CONFIG_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeBaseToParcel(dest, flags);
    }

    public FobSetConfigResult() {
    }

    public FobSetConfigResult(Parcel in) {
        readBaseFromParcel(in);
    }
}
