/*
 * A Result with no fields of its own. Its parcel form is exactly the base fields, written by
 * writeBaseToParcel and read by readBaseFromParcel. getBroadcastAction returns a constant action
 * string distinct from the other bridge results in this package.
 */
package io.obdavia.core.communication.result.bridge;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.Result;

public class BridgeFactoryResetResult extends Result {

    public static final Parcelable.Creator<BridgeFactoryResetResult> CREATOR = new Parcelable.Creator<BridgeFactoryResetResult>() {
        @Override
        public BridgeFactoryResetResult createFromParcel(Parcel source) {
            return new BridgeFactoryResetResult(source);
        }

        @Override
        public BridgeFactoryResetResult[] newArray(int size) {
            return new BridgeFactoryResetResult[size];
        }
    };

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_BRIDGE_FACTORY_RESET_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public BridgeFactoryResetResult() {
    }

    /**
     * Reads only the base fields, so the parcel must have that exact layout with nothing written
     * ahead of it.
     */
    public BridgeFactoryResetResult(Parcel in) {
        readBaseFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeBaseToParcel(dest, flags);
    }
}
