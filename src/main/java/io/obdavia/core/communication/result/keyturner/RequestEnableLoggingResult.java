/*
 * Parcelable result holding a single nested LogEntry, newestEntry, followed by the inherited
 * PinResult fields. The entry is written with writeParcelable and read back with the LogEntry
 * class loader, always ahead of the base part, so both directions stay aligned.
 */
package io.obdavia.core.communication.result.keyturner;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.LogEntry;
import io.obdavia.core.communication.result.PinResult;

public class RequestEnableLoggingResult extends PinResult {

	/**
	 * May be null; a null entry is written as a null marker and read back as null.
	 */
	private LogEntry newestEntry;

	public static final Parcelable.Creator<RequestEnableLoggingResult> CREATOR = new Parcelable.Creator<RequestEnableLoggingResult>() {

		@Override
		public RequestEnableLoggingResult createFromParcel(Parcel source) {
			return new RequestEnableLoggingResult(source);
		}

		@Override
		public RequestEnableLoggingResult[] newArray(int size) {
			return new RequestEnableLoggingResult[size];
		}

	};

    public RequestEnableLoggingResult() {
    }

    public RequestEnableLoggingResult(Parcel source) {
        // Must stay ahead of readBaseFromParcel, in the same order writeToParcel uses.
        newestEntry = source.readParcelable(LogEntry.class.getClassLoader());

        readBaseFromParcel(source);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_REQUEST_ENABLE_LOGGING_RESULT";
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
