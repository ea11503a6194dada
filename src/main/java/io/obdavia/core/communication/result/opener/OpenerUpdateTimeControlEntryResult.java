/*
 * Result of updating an opener time control entry, carrying the entry it concerns next to the
 * inherited PIN result data. The entry is set through setTimeControlEntry and parceled first, then
 * the base fields follow, and the Parcel constructor reads back in the same order.
 */
package io.obdavia.core.communication.result.opener;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.TimeControlEntry;

public class OpenerUpdateTimeControlEntryResult extends OpenerPinResult {

	private TimeControlEntry timeControlEntry;

	@Override
	public String getBroadcastAction() {
		return "io.obdavia.DELIVER_OPENER_UPDATE_TIME_CONTROL_ENTRY_RESULT";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public void setTimeControlEntry(TimeControlEntry timeControlEntry) {
		this.timeControlEntry = timeControlEntry;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A null entry is allowed: writeParcelable records a null marker and readParcelable then
		// yields null.
		dest.writeParcelable(this.timeControlEntry, flags);
		writeBaseToParcel(dest, flags);
	}

	public OpenerUpdateTimeControlEntryResult() {
	}

	public OpenerUpdateTimeControlEntryResult(Parcel in) {
		// The class loader is passed so the class name stored in the parcel can be resolved to
		// TimeControlEntry and its CREATOR.
		this.timeControlEntry = in.readParcelable(TimeControlEntry.class.getClassLoader());
		readBaseFromParcel(in);
	}

	public static final Parcelable.Creator<OpenerUpdateTimeControlEntryResult> CREATOR = new Parcelable.Creator<OpenerUpdateTimeControlEntryResult>() {
		public OpenerUpdateTimeControlEntryResult createFromParcel(Parcel source) {
			return new OpenerUpdateTimeControlEntryResult(source);
		}

		public OpenerUpdateTimeControlEntryResult[] newArray(int size) {
			return new OpenerUpdateTimeControlEntryResult[size];
		}
	};

}
