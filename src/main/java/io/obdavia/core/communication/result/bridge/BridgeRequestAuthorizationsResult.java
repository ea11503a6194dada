/*
 * Like the other field-less bridge results, this class parcels only the base Result fields. It
 * differs from them only by the action string that getBroadcastAction returns.
 */
package io.obdavia.core.communication.result.bridge;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.Result;

public class BridgeRequestAuthorizationsResult extends Result {

    public static final Parcelable.Creator<BridgeRequestAuthorizationsResult> CREATOR = new Parcelable.Creator<BridgeRequestAuthorizationsResult>() {
        @Override
        public BridgeRequestAuthorizationsResult createFromParcel(Parcel source) {
            return new BridgeRequestAuthorizationsResult(source);
        }

        @Override
        public BridgeRequestAuthorizationsResult[] newArray(int size) {
            return new BridgeRequestAuthorizationsResult[size];
        }
    };

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_BRIDGE_REQUEST_AUTHORIZATIONS_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public BridgeRequestAuthorizationsResult() {
    }

    public BridgeRequestAuthorizationsResult(Parcel in) {
        // With no fields of its own, the base fields start at the parcel's current position.
        readBaseFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes nothing before the base fields, which matches the Parcel constructor.
        writeBaseToParcel(dest, flags);
    }
}
