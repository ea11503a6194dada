/*
 * A Result that adds no data. Parceling writes and reads only the base fields, and
 * getBroadcastAction returns its own constant action string. That string is the only thing that
 * sets it apart from the other field-less bridge results, such as the factory-reset result.
 */
package io.obdavia.core.communication.result.bridge;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.Result;

public class BridgeRemoveAuthorizationResult extends Result {


    public static final Parcelable.Creator<BridgeRemoveAuthorizationResult> CREATOR = new Parcelable.Creator<BridgeRemoveAuthorizationResult>() {
        @Override
        public BridgeRemoveAuthorizationResult createFromParcel(Parcel source) {
            return new BridgeRemoveAuthorizationResult(source);
        }

        @Override
        public BridgeRemoveAuthorizationResult[] newArray(int size) {
            return new BridgeRemoveAuthorizationResult[size];
        }
    };

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_BRIDGE_REMOVE_AUTHORIZATION_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public BridgeRemoveAuthorizationResult() {
    }

    public BridgeRemoveAuthorizationResult(Parcel in) {
        // The parcel layout is exactly the base layout, so nothing is read before
        // readBaseFromParcel.
        readBaseFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeBaseToParcel(dest, flags);
    }
}
