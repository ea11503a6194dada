/*
 * Parcels a fob configuration read, carrying the fob name string ahead of the inherited base
 * state. The name is written first and read back first by the Parcel constructor. The CREATOR
 * reaches that constructor through one whose DefaultConstructorMarker argument is ignored.
 */
package io.obdavia.core.communication.result.fob;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class FobGetConfigResult extends FobSecureResult {
    private String fobName;

    public static final Parcelable.Creator<FobGetConfigResult> CREATOR = new Parcelable.Creator<FobGetConfigResult>() {
        @Override
        public FobGetConfigResult createFromParcel(Parcel in) {
            return new FobGetConfigResult(in, null);
        }

        @Override
        public FobGetConfigResult[] newArray(int size) {
            return new FobGetConfigResult[size];
        }
    };

    public FobGetConfigResult(Parcel in, DefaultConstructorMarker tag) {
        this(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_FOB_GET_CONFIG_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getFobName() {
        return fobName;
    }

    public void setFobName(String value) {
        fobName = value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString returns it as null, so an unset name survives
        // the round trip.
        dest.writeString(fobName);
        writeBaseToParcel(dest, flags);
    }

    public FobGetConfigResult() {
    }

    public FobGetConfigResult(Parcel in) {
        fobName = in.readString();
        readBaseFromParcel(in);
    }
}
