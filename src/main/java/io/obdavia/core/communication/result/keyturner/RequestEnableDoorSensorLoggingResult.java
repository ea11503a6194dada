/*
 * Parcelable result that carries one nested LogEntry, newestEntry, before the inherited PinResult
 * data. writeToParcel writes the entry with writeParcelable and then the base part. The Parcel
 * constructor reads the entry back with the LogEntry class loader before calling
 * readBaseFromParcel.
 */
package io.obdavia.core.communication.result.keyturner;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.LogEntry;
import io.obdavia.core.communication.result.PinResult;

public class RequestEnableDoorSensorLoggingResult extends PinResult {

    /**
     * May be null; writeParcelable records a null marker, and readParcelable then returns null.
     */
    private LogEntry newestEntry;

    public static final Parcelable.Creator<RequestEnableDoorSensorLoggingResult> CREATOR = new Parcelable.Creator<RequestEnableDoorSensorLoggingResult>() {

        @Override
        public RequestEnableDoorSensorLoggingResult createFromParcel(Parcel source) {
            return new RequestEnableDoorSensorLoggingResult(source);
        }

        @Override
        public RequestEnableDoorSensorLoggingResult[] newArray(int size) {
            return new RequestEnableDoorSensorLoggingResult[size];
        }

    };

    public RequestEnableDoorSensorLoggingResult() {
    }

    public RequestEnableDoorSensorLoggingResult(Parcel source) {
        // The LogEntry class loader lets the Parcel find and build the nested LogEntry; this read
        // must come before the base part to match writeToParcel.
        newestEntry = source.readParcelable(LogEntry.class.getClassLoader());

        readBaseFromParcel(source);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_REQUEST_ENABLE_DOOR_SENSOR_LOGGING_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public LogEntry getNewestEntry() {
        return newestEntry;
    }

    public void setNewestEntry(LogEntry newestEntry) {
        this.newestEntry = newestEntry;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(newestEntry, flags);

        writeBaseToParcel(dest, flags);
    }
}
