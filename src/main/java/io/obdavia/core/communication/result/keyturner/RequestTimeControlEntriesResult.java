/*
 * Parcelable result that adds a single int, expectedCount, ahead of the inherited PinResult
 * fields. writeToParcel writes it first and then the base part, and the Parcel constructor reads
 * it back first.
 */
package io.obdavia.core.communication.result.keyturner;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.PinResult;

public class RequestTimeControlEntriesResult extends PinResult {

	/**
	 * 0 until setExpectedCount is called; getExpectedCount returns whatever was set or read from
	 * the parcel.
	 */
	private int expectedCount;

	public static final Parcelable.Creator<RequestTimeControlEntriesResult> CREATOR = new Parcelable.Creator<RequestTimeControlEntriesResult>() {
		@Override
		public RequestTimeControlEntriesResult createFromParcel(Parcel source) {
			return new RequestTimeControlEntriesResult(source);
		}

		@Override
		public RequestTimeControlEntriesResult[] newArray(int size) {
			return new RequestTimeControlEntriesResult[size];
		}
	};

	public RequestTimeControlEntriesResult() {
	}

	public RequestTimeControlEntriesResult(Parcel source) {
        expectedCount = source.readInt();

		readBaseFromParcel(source);
	}

	@Override
	public String getBroadcastAction() {
		return "io.obdavia.DELIVER_REQUEST_TIME_CONTROL_ENTRIES_RESULT";
	}

	@Override
	public int describeContents() {
		return 0;
	}

    public int getExpectedCount() {
        return expectedCount;
    }

    public void setExpectedCount(int expectedCount) {
        this.expectedCount = expectedCount;
    }

    @Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(expectedCount);

		writeBaseToParcel(dest, flags);
	}
}
