/*
 * Adds one boolean, complete, to the base Result. It starts false, changes only through
 * setComplete, and travels as a single byte written before the base fields and read back in the
 * same order.
 */
package io.obdavia.core.communication.result.bridge;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.Result;

public class BridgeRebootResult extends Result {

    public static final Parcelable.Creator<BridgeRebootResult> CREATOR = new Parcelable.Creator<BridgeRebootResult>() {
        @Override
        public BridgeRebootResult createFromParcel(Parcel source) {
            return new BridgeRebootResult(source);
        }

        @Override
        public BridgeRebootResult[] newArray(int size) {
            return new BridgeRebootResult[size];
        }
    };

    private boolean complete = false;

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_BRIDGE_REBOOT_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public BridgeRebootResult() {
    }

    public BridgeRebootResult(Parcel in) {
        // A nonzero byte means true. This read must come before readBaseFromParcel to mirror
        // writeToParcel.
        this.complete = in.readByte() != 0;
        readBaseFromParcel(in);
    }

    public void setComplete(boolean value) {
        this.complete = value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.complete ? (byte) 1 : (byte) 0);
        writeBaseToParcel(dest, flags);
    }
}
