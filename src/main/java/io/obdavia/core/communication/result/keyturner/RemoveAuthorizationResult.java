/*
 * Parcelable result that adds one int, affectedAuthId, in front of the inherited PinResult fields.
 * writeToParcel writes that int first and then the base part, and the Parcel constructor reads
 * them in the same order. Reordering either side would shift every base field by four bytes.
 */
package io.obdavia.core.communication.result.keyturner;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.PinResult;

public class RemoveAuthorizationResult extends PinResult {

	/**
	 * Changed only through setAffectedAuthId; stays 0 when never set.
	 */
	private int affectedAuthId;

	public static final Parcelable.Creator<RemoveAuthorizationResult> CREATOR = new Parcelable.Creator<RemoveAuthorizationResult>() {
		@Override
		public RemoveAuthorizationResult createFromParcel(Parcel source) {
			return new RemoveAuthorizationResult(source);
		}

		@Override
		public RemoveAuthorizationResult[] newArray(int size) {
			return new RemoveAuthorizationResult[size];
		}
	};

	public RemoveAuthorizationResult() {
	}

	public RemoveAuthorizationResult(Parcel source) {
        affectedAuthId = source.readInt();

		readBaseFromParcel(source);
	}

	@Override
	public String getBroadcastAction() {
		return "io.obdavia.DELIVER_REMOVE_AUTHORIZATION_RESULT";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public void setAffectedAuthId(int affectedAuthId) {
		this.affectedAuthId = affectedAuthId;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(affectedAuthId);

		writeBaseToParcel(dest, flags);
	}
}
