/*
 * Result of a parameter access on an opener that carries only the SecureResult base fields and its
 * own broadcast action. Both parcel directions delegate straight to the base helpers, so the
 * parcel layout is exactly the base layout.
 */
package io.obdavia.core.communication.result.opener;

import android.os.Parcel;

import io.obdavia.core.communication.result.SecureResult;

public class OpenerParameterAccessResult extends SecureResult {

    public static final Creator<OpenerParameterAccessResult> CREATOR = new Creator<OpenerParameterAccessResult>() {
        @Override
        public OpenerParameterAccessResult createFromParcel(Parcel source) {
            return new OpenerParameterAccessResult(source);
        }

        @Override
        public OpenerParameterAccessResult[] newArray(int size) {
            return new OpenerParameterAccessResult[size];
        }
    };

    public OpenerParameterAccessResult() {
    }

    public OpenerParameterAccessResult(Parcel in) {
        readBaseFromParcel(in);
    }

    @Override
    public String getBroadcastAction() {
        // Distinct from the action strings of the sibling opener results.
        return "io.obdavia.DELIVER_OPENER_PARAMETER_ACCESS_RESULT";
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
