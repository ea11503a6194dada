/*
 * Carries a configuration name back as a parcelable SecureResult. The name is written as a string
 * ahead of the base fields, and the Parcel constructor reads it back in that same order.
 */
package io.obdavia.core.communication.result.keyturner;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.SecureResult;

public class ReadConfigResult extends SecureResult {

    public static final Parcelable.Creator<ReadConfigResult> CREATOR = new Parcelable.Creator<ReadConfigResult>() {
        @Override
        public ReadConfigResult createFromParcel(Parcel source) {
            return new ReadConfigResult(source);
        }

        @Override
        public ReadConfigResult[] newArray(int size) {
            return new ReadConfigResult[size];
        }
    };

    private String name;

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_READ_CONFIG_RESULT";
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString then returns null, so an unset name comes back
        // as null after the round trip.
        dest.writeString(this.name);

        writeBaseToParcel(dest, flags);
    }

    public ReadConfigResult() {}

    public ReadConfigResult(Parcel in) {
        this.name = in.readString();

        readBaseFromParcel(in);
    }
}
