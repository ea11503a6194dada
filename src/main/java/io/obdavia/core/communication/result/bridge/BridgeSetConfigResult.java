/*
 * Carries the outcome of setting a bridge configuration as a Parcelable result: a single
 * completion flag on top of the fields that BridgeSecureResult serializes. The Parcel constructor
 * and writeToParcel must stay in step. The flag byte comes first, then the base fields, so a new
 * field has to go in the same position on both sides.
 */
package io.obdavia.core.communication.result.bridge;

import android.os.Parcel;

public class BridgeSetConfigResult extends BridgeSecureResult {

    public static final Creator<BridgeSetConfigResult> CREATOR = new Creator<BridgeSetConfigResult>() {
        @Override
        public BridgeSetConfigResult createFromParcel(Parcel source) {
            return new BridgeSetConfigResult(source);
        }

        @Override
        public BridgeSetConfigResult[] newArray(int size) {
            return new BridgeSetConfigResult[size];
        }
    };

    private boolean complete = false;

    public BridgeSetConfigResult() {
        super();
    }

    public BridgeSetConfigResult(Parcel in) {
        super();
        // Booleans travel as one byte, and any nonzero byte reads as true, so the 1 or 0 written
        // in writeToParcel comes back as true or false.
        this.complete = in.readByte() != 0;
        readBaseFromParcel(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_BRIDGE_SET_SET_CONFIG_RESULT";
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (this.complete ? 1 : 0));
        writeBaseToParcel(dest, flags);
    }
}
