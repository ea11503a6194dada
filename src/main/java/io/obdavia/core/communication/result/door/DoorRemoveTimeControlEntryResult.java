/*
 * Result of removing a time control entry, sent between Android components as a Parcelable. It
 * puts the affected entry id before the base fields serialized by DoorPinResult, and writeToParcel
 * and the Parcel constructor must keep that shared order.
 */
package io.obdavia.core.communication.result.door;

import android.os.Parcel;

public class DoorRemoveTimeControlEntryResult extends DoorPinResult {

    public DoorRemoveTimeControlEntryResult() {}

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_DOOR_REMOVE_TIME_CONTROL_ENTRY_RESULT";
    }

    /**
     * Stays 0 unless setAffectedEntryId is called before the result is parceled.
     */
    private int affectedEntryId;

    @Override
    public int describeContents() { return 0; }

    public void setAffectedEntryId(int id) { this.affectedEntryId = id; }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.affectedEntryId);

        super.writeBaseToParcel(out, flags);
    }

    public static final Creator<DoorRemoveTimeControlEntryResult> CREATOR = new Creator<DoorRemoveTimeControlEntryResult>() {
        @Override
        public DoorRemoveTimeControlEntryResult createFromParcel(Parcel in) {
            return new DoorRemoveTimeControlEntryResult(in);
        }

        @Override
        public DoorRemoveTimeControlEntryResult[] newArray(int size) {
            return new DoorRemoveTimeControlEntryResult[size];
        }
    };

    public DoorRemoveTimeControlEntryResult(Parcel in) {
        // Read ahead of the base part, mirroring writeToParcel.
        this.affectedEntryId = in.readInt();

        super.readBaseFromParcel(in);
    }
}
