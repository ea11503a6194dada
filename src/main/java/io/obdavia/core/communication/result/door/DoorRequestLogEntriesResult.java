/*
 * Result of requesting log entries, carried as a Parcelable with a logging flag and a count ahead
 * of the base fields from DoorPinResult. Setters fill both values before sending, and the Parcel
 * constructor reads them in the written order.
 */
package io.obdavia.core.communication.result.door;

import android.os.Parcel;

public class DoorRequestLogEntriesResult extends DoorPinResult {

    public DoorRequestLogEntriesResult() {}

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_DOOR_REQUEST_LOG_ENTRIES_RESULT";
    }

    private boolean logEnabled;
    private int count;

    @Override
    public int describeContents() {
        return 0;
    }

    public void setCount(int count) { this.count = count; }
    public void setLogEnabled(boolean value) { this.logEnabled = value; }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The flag takes one byte, 1 for true and 0 for false, then the count takes an int.
        out.writeByte((byte) (this.logEnabled ? 1 : 0));
        out.writeInt(this.count);

        super.writeBaseToParcel(out, flags);
    }

    public static final Creator<DoorRequestLogEntriesResult> CREATOR = new Creator<DoorRequestLogEntriesResult>() {
        @Override
        public DoorRequestLogEntriesResult createFromParcel(Parcel in) {
            return new DoorRequestLogEntriesResult(in);
        }

        @Override
        public DoorRequestLogEntriesResult[] newArray(int size) {
            return new DoorRequestLogEntriesResult[size];
        }
    };

    public DoorRequestLogEntriesResult(Parcel in) {
        // Any nonzero byte reads as true.
        this.logEnabled = in.readByte() != 0;
        this.count = in.readInt();

        super.readBaseFromParcel(in);
    }
}
