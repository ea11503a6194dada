/*
 * Carries one TimeControlEntry with the DoorPinResult base fields, tagged with its own broadcast
 * action. The entry is parcelled first through writeParcelable and read back with readParcelable
 * using TimeControlEntry's class loader; the base fields follow.
 */
package io.obdavia.core.communication.result.door;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.TimeControlEntry;

public class DoorUpdateTimeControlEntryResult extends DoorPinResult {
    /**
     * Null until setTimeControlEntry runs or a Parcel supplies it; writeParcelable records a null
     * marker for it, and readParcelable turns that back into null.
     */
    private TimeControlEntry timeControlEntry;

    public DoorUpdateTimeControlEntryResult() {
    }

    public void setTimeControlEntry(TimeControlEntry timeControlEntry) {
        this.timeControlEntry = timeControlEntry;
    }

    public DoorUpdateTimeControlEntryResult(Parcel in) {
        // The class loader lets the platform find TimeControlEntry's CREATOR when unparcelling.
        this.timeControlEntry = in.readParcelable(TimeControlEntry.class.getClassLoader());
        this.readBaseFromParcel(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_DOOR_UPDATE_TIME_CONTROL_ENTRY_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.timeControlEntry, flags);
        this.writeBaseToParcel(dest, flags);
    }

    public static final Parcelable.Creator<DoorUpdateTimeControlEntryResult> CREATOR = new Parcelable.Creator<DoorUpdateTimeControlEntryResult>() {
        @Override
        public DoorUpdateTimeControlEntryResult createFromParcel(Parcel source) {
            return new DoorUpdateTimeControlEntryResult(source);
        }

        @Override
        public DoorUpdateTimeControlEntryResult[] newArray(int size) {
            return new DoorUpdateTimeControlEntryResult[size];
        }
    };
}
