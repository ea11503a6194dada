/*
 * Result of enabling logging on the door, passed as a Parcelable that nests the newest LogEntry
 * ahead of the base fields from DoorPinResult. The setter fills the entry before sending, and the
 * Parcel constructor reads it back first, matching writeToParcel.
 */
package io.obdavia.core.communication.result.door;

import android.os.Parcel;

import io.obdavia.core.communication.result.LogEntry;

public class DoorRequestEnableLoggingResult extends DoorPinResult {

    public DoorRequestEnableLoggingResult() {}

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_DOOR_REQUEST_ENABLE_LOGGING_RESULT";
    }

    private LogEntry newestEntry;

    @Override
    public int describeContents() {
        return 0;
    }

    public LogEntry getNewestEntry() {
        return this.newestEntry;
    }

    public void setNewestEntry(LogEntry newestEntry) {
        this.newestEntry = newestEntry;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Nests the entry's own parcel data; a null entry is allowed and reads back as null.
        out.writeParcelable(this.newestEntry, flags);

        super.writeBaseToParcel(out, flags);
    }

    public static final Creator<DoorRequestEnableLoggingResult> CREATOR = new Creator<DoorRequestEnableLoggingResult>() {
        @Override
        public DoorRequestEnableLoggingResult createFromParcel(Parcel in) {
            return new DoorRequestEnableLoggingResult(in);
        }

        @Override
        public DoorRequestEnableLoggingResult[] newArray(int size) {
            return new DoorRequestEnableLoggingResult[size];
        }
    };

    public DoorRequestEnableLoggingResult(Parcel in) {
        // Passes LogEntry's class loader so the nested object can be rebuilt.
        this.newestEntry = in.readParcelable(LogEntry.class.getClassLoader());

        super.readBaseFromParcel(in);
    }
}
