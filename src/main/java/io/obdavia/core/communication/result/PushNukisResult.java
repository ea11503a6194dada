/*
 * Result with no fields of its own, delivered under its own broadcast action string. Its parcel
 * holds only the base result fields, which writeBaseToParcel writes and readBaseFromParcel reads
 * back. Its layout therefore follows any change to the base layout.
 */
package io.obdavia.core.communication.result;

import android.os.Parcel;
import android.os.Parcelable;

public class PushNukisResult extends Result {

    public static final Parcelable.Creator<PushNukisResult> CREATOR = new Parcelable.Creator<PushNukisResult>() {

        @Override
        public PushNukisResult createFromParcel(Parcel source) {
            return new PushNukisResult(source);
        }

        @Override
        public PushNukisResult[] newArray(int size) {
            return new PushNukisResult[size];
        }
    };

    public PushNukisResult() {
    }

    /**
     * Reads nothing but the base fields, matching writeToParcel.
     */
    public PushNukisResult(Parcel in) {
        readBaseFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeBaseToParcel(dest, flags);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.bridge.DELIVER_PUSHNUKIS_RESULT";
    }
}
