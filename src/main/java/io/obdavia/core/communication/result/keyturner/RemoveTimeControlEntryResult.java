/*
 * Parcelable result whose only added field is affectedEntryId, an int placed before the inherited
 * PinResult data. writeToParcel and the Parcel constructor both handle that int first and the base
 * part second. Keeping the two in step is what lets CREATOR rebuild an equal object.
 */
package io.obdavia.core.communication.result.keyturner;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.PinResult;

public class RemoveTimeControlEntryResult extends PinResult {

	/**
	 * Changed only by setAffectedEntryId; 0 if never set.
	 */
	private int affectedEntryId;

	public static final Parcelable.Creator<RemoveTimeControlEntryResult> CREATOR = new Parcelable.Creator<RemoveTimeControlEntryResult>() {
		@Override
		public RemoveTimeControlEntryResult createFromParcel(Parcel source) {
			return new RemoveTimeControlEntryResult(source);
		}

		@Override
		public RemoveTimeControlEntryResult[] newArray(int size) {
			return new RemoveTimeControlEntryResult[size];
		}
	};

	public RemoveTimeControlEntryResult() {
	}

	public RemoveTimeControlEntryResult(Parcel source) {
        affectedEntryId = source.readInt();

		readBaseFromParcel(source);
	}

	@Override
	public String getBroadcastAction() {
		return "io.obdavia.DELIVER_REMOVE_TIME_CONTROL_ENTRY_RESULT";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public void setAffectedEntryId(int affectedEntryId) {
		this.affectedEntryId = affectedEntryId;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(affectedEntryId);

		writeBaseToParcel(dest, flags);
	}
}
