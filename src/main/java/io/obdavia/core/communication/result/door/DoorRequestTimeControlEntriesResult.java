/*
 * Carries an expected count with the DoorPinResult base fields through a Parcel, tagged with its
 * own broadcast action. Unlike the signature result, the int is written before the base fields,
 * and the Parcel constructor reads it first to match. CREATOR rebuilds instances through that
 * constructor.
 */
package io.obdavia.core.communication.result.door;

import android.os.Parcel;
import android.os.Parcelable;

public class DoorRequestTimeControlEntriesResult extends DoorPinResult {
    /**
     * Defaults to 0 until setExpectedCount runs or a Parcel supplies it.
     */
    private int expectedCount;

    public DoorRequestTimeControlEntriesResult() {
    }

    public DoorRequestTimeControlEntriesResult(Parcel in) {
        this.expectedCount = in.readInt();
        this.readBaseFromParcel(in);
    }

    public void setExpectedCount(int expectedCount) {
        this.expectedCount = expectedCount;
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_DOOR_REQUEST_TIME_CONTROL_ENTRIES_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written ahead of the base fields; reordering this without changing the constructor would
        // make it read a base value as the count.
        dest.writeInt(this.expectedCount);
        this.writeBaseToParcel(dest, flags);
    }

    public static final Parcelable.Creator<DoorRequestTimeControlEntriesResult> CREATOR = new Parcelable.Creator<DoorRequestTimeControlEntriesResult>() {
        @Override
        public DoorRequestTimeControlEntriesResult createFromParcel(Parcel source) {
            return new DoorRequestTimeControlEntriesResult(source);
        }

        @Override
        public DoorRequestTimeControlEntriesResult[] newArray(int size) {
            return new DoorRequestTimeControlEntriesResult[size];
        }
    };
}
