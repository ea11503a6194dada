/*
 * Parcelable result holding an offset and a count ahead of the inherited PinResult fields. Both
 * values travel as ints, offset first, then count, then the base part, and the Parcel constructor
 * reads them in that order.
 */
package io.obdavia.core.communication.result.keyturner;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.PinResult;

public class RequestAuthorizationEntriesResult extends PinResult {

	private short offset;

	private int count;

	public static final Parcelable.Creator<RequestAuthorizationEntriesResult> CREATOR = new Parcelable.Creator<RequestAuthorizationEntriesResult>() {
		@Override
		public RequestAuthorizationEntriesResult createFromParcel(Parcel source) {
			return new RequestAuthorizationEntriesResult(source);
		}

		@Override
		public RequestAuthorizationEntriesResult[] newArray(int size) {
			return new RequestAuthorizationEntriesResult[size];
		}
	};

	public RequestAuthorizationEntriesResult() {
	}

	public RequestAuthorizationEntriesResult(Parcel source) {
		// offset is a short sent as an int: writeInt widens it with its sign, so -2 goes out as
		// int -2 and this cast restores -2. Every short fits in an int, so the value comes back
		// exactly.
		offset = (short) source.readInt();
		count = source.readInt();

		readBaseFromParcel(source);
	}

	@Override
	public String getBroadcastAction() {
		return "io.obdavia.DELIVER_REQUEST_AUTHORIZATION_ENTRIES_RESULT";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setOffset(short offset) {
		this.offset = offset;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(offset);
		dest.writeInt(count);

		writeBaseToParcel(dest, flags);
	}
}
