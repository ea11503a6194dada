/*
 * Result of reading an opener's advanced configuration that holds no fields beyond SecureResult.
 * Its parcel layout is exactly the base layout, because both the constructor and writeToParcel
 * only call the base helpers.
 */
package io.obdavia.core.communication.result.opener;

import android.os.Parcel;

import io.obdavia.core.communication.result.SecureResult;

public class OpenerReadAdvancedConfigResult extends SecureResult {

    public static final Creator<OpenerReadAdvancedConfigResult> CREATOR = new Creator<OpenerReadAdvancedConfigResult>() {
        @Override
        public OpenerReadAdvancedConfigResult createFromParcel(Parcel source) {
            return new OpenerReadAdvancedConfigResult(source);
        }

        @Override
        public OpenerReadAdvancedConfigResult[] newArray(int size) {
            return new OpenerReadAdvancedConfigResult[size];
        }
    };

    public OpenerReadAdvancedConfigResult() {
    }

    public OpenerReadAdvancedConfigResult(Parcel in) {
        readBaseFromParcel(in);
    }

    @Override
    public String getBroadcastAction() {
        // Distinct from the action strings of the sibling opener results.
        return "io.obdavia.DELIVER_OPENER_READ_ADVANCED_CONFIG_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeBaseToParcel(dest, flags);
    }
}
