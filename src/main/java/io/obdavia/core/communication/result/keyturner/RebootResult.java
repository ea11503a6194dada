/*
 * Parcelable result with no fields of its own: the Parcel constructor and writeToParcel both pass
 * straight to the inherited base read and write, and getBroadcastAction names its delivery action.
 */
package io.obdavia.core.communication.result.keyturner;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.PinResult;

public class RebootResult extends PinResult {

	/**
	 * Android finds this public static field to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<RebootResult> CREATOR = new Parcelable.Creator<RebootResult>() {
		@Override
		public RebootResult createFromParcel(Parcel source) {
			return new RebootResult(source);
		}

		@Override
		public RebootResult[] newArray(int size) {
			return new RebootResult[size];
		}
	};

	public RebootResult() {
	}

	public RebootResult(Parcel source) {
		readBaseFromParcel(source);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String getBroadcastAction() {
		return "io.obdavia.DELIVER_REBOOT_RESULT";
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		writeBaseToParcel(dest, flags);
	}
}
