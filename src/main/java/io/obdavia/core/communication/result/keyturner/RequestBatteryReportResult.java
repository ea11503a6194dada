/*
 * Parcelable result with no fields beyond the inherited SecureResult data. Its constructor and
 * writeToParcel only call the base read and write, and getBroadcastAction supplies its delivery
 * action string.
 */
package io.obdavia.core.communication.result.keyturner;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.SecureResult;

public class RequestBatteryReportResult extends SecureResult {

	/**
	 * Parcel.readParcelable looks up this public static field to rebuild the object.
	 */
	public static final Parcelable.Creator<RequestBatteryReportResult> CREATOR = new Parcelable.Creator<RequestBatteryReportResult>() {
		@Override
		public RequestBatteryReportResult createFromParcel(Parcel source) {
			return new RequestBatteryReportResult(source);
		}

		@Override
		public RequestBatteryReportResult[] newArray(int size) {
			return new RequestBatteryReportResult[size];
		}
	};

	public RequestBatteryReportResult() {
	}

	public RequestBatteryReportResult(Parcel source) {
		readBaseFromParcel(source);
	}

	@Override
	public String getBroadcastAction() {
		return "io.obdavia.DELIVER_BATTERY_REPORT_RESULT";
	}

	/**
	 * 0 reports that the flattened form holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		writeBaseToParcel(dest, flags);
	}
}
