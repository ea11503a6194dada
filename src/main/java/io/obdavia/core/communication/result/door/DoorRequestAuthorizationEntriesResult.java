/*
 * Result of requesting authorization entries, carried as a Parcelable with an offset and a count
 * ahead of the base fields from DoorPinResult. The two values are written and read in the same
 * order, offset then count, before the base part.
 */
package io.obdavia.core.communication.result.door;

import android.os.Parcel;

public class DoorRequestAuthorizationEntriesResult extends DoorPinResult {

    public DoorRequestAuthorizationEntriesResult() {}

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_DOOR_REQUEST_AUTHORIZATION_ENTRIES_RESULT";
    }

    private short offset;
    private int count;

    @Override
    public int describeContents() {
        return 0;
    }

    public void setCount(int count) { this.count = count; }
    public void setOffset(short offset) { this.offset = offset; }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The short offset is widened to an int for the parcel and the constructor narrows it
        // back, so any short value, such as -5 or 32767, returns unchanged.
        out.writeInt(this.offset);
        out.writeInt(this.count);

        super.writeBaseToParcel(out, flags);
    }

    public static final Creator<DoorRequestAuthorizationEntriesResult> CREATOR = new Creator<DoorRequestAuthorizationEntriesResult>() {
        @Override
        public DoorRequestAuthorizationEntriesResult createFromParcel(Parcel in) {
            return new DoorRequestAuthorizationEntriesResult(in);
        }

        @Override
        public DoorRequestAuthorizationEntriesResult[] newArray(int size) {
            return new DoorRequestAuthorizationEntriesResult[size];
        }
    };

    public DoorRequestAuthorizationEntriesResult(Parcel in) {
        this.offset = (short) in.readInt();
        this.count = in.readInt();

        super.readBaseFromParcel(in);
    }
}
