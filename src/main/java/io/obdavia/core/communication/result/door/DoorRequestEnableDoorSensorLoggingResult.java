/*
 * Result of enabling door sensor logging, carried as a Parcelable with the newest log entry nested
 * in front of the base fields from DoorPinResult. The entry is written with writeParcelable and
 * restored with readParcelable, in the same position on both sides.
 */
package io.obdavia.core.communication.result.door;

import android.os.Parcel;

import io.obdavia.core.communication.result.LogEntry;

public class DoorRequestEnableDoorSensorLoggingResult extends DoorPinResult {

    public DoorRequestEnableDoorSensorLoggingResult() {}

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_DOOR_REQUEST_ENABLE_DOOR_SENSOR_LOGGING_RESULT";
    }

    private LogEntry newestEntry;

    @Override
    public int describeContents() { return 0; }

    public LogEntry getNewestEntry() {
        return this.newestEntry;
    }

    public void setNewestEntry(LogEntry newestEntry) {
        this.newestEntry = newestEntry;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // A null entry is written as a null marker and comes back as null.
        out.writeParcelable(this.newestEntry, flags);

        super.writeBaseToParcel(out, flags);
    }

    public static final Creator<DoorRequestEnableDoorSensorLoggingResult> CREATOR = new Creator<DoorRequestEnableDoorSensorLoggingResult>() {
        @Override
        public DoorRequestEnableDoorSensorLoggingResult createFromParcel(Parcel in) {
            return new DoorRequestEnableDoorSensorLoggingResult(in);
        }

        @Override
        public DoorRequestEnableDoorSensorLoggingResult[] newArray(int size) {
            return new DoorRequestEnableDoorSensorLoggingResult[size];
        }
    };

    public DoorRequestEnableDoorSensorLoggingResult(Parcel in) {
        // LogEntry's class loader lets the parcel locate the LogEntry class named in the data.
        this.newestEntry = in.readParcelable(LogEntry.class.getClassLoader());

        super.readBaseFromParcel(in);
    }
}
