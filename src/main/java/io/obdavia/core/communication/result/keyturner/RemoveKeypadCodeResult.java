/*
 * Parcelable result carrying one int, affectedCodeId, ahead of the inherited PinResult fields. The
 * constructor and writeToParcel handle that int first and the base part second. Both sides must
 * keep this order, or the base fields would be read from the wrong position.
 */
package io.obdavia.core.communication.result.keyturner;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.PinResult;

public class RemoveKeypadCodeResult extends PinResult {

	/**
	 * Changed only by setAffectedCodeId; 0 until set.
	 */
	private int affectedCodeId;

	public static final Parcelable.Creator<RemoveKeypadCodeResult> CREATOR = new Parcelable.Creator<RemoveKeypadCodeResult>() {
		@Override
		public RemoveKeypadCodeResult createFromParcel(Parcel source) {
			return new RemoveKeypadCodeResult(source);
		}

		@Override
		public RemoveKeypadCodeResult[] newArray(int size) {
			return new RemoveKeypadCodeResult[size];
		}
	};

	public RemoveKeypadCodeResult() {
	}

	public RemoveKeypadCodeResult(Parcel source) {
        affectedCodeId = source.readInt();

		readBaseFromParcel(source);
	}

	@Override
	public String getBroadcastAction() {
		return "io.obdavia.DELIVER_REMOVE_KEYPAD_CODE_RESULT";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public void setAffectedCodeId(int affectedCodeId) {
		this.affectedCodeId = affectedCodeId;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(affectedCodeId);

		writeBaseToParcel(dest, flags);
	}
}
