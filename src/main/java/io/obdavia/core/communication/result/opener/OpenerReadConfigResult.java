/*
 * Result of reading an opener's configuration that carries one extra value, the name, alongside
 * the SecureResult base fields. The name is parcelled as a string ahead of the base block.
 */
package io.obdavia.core.communication.result.opener;

import android.os.Parcel;

import io.obdavia.core.communication.result.SecureResult;

public class OpenerReadConfigResult extends SecureResult {

    public static final Creator<OpenerReadConfigResult> CREATOR = new Creator<OpenerReadConfigResult>() {
        @Override
        public OpenerReadConfigResult createFromParcel(Parcel source) {
            return new OpenerReadConfigResult(source);
        }

        @Override
        public OpenerReadConfigResult[] newArray(int size) {
            return new OpenerReadConfigResult[size];
        }
    };

    /**
     * Set through setName and parcelled with writeString; null is allowed and reads back as null
     * through readString.
     */
    private String name;

    public OpenerReadConfigResult() {
    }

    public OpenerReadConfigResult(Parcel in) {
        this.name = in.readString();
        readBaseFromParcel(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_OPENER_READ_CONFIG_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        writeBaseToParcel(dest, flags);
    }
}
