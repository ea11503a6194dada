/*
 * Result delivered after an opener authorization update, marked by its own broadcast action.
 * Beyond what OpenerPinResult holds it keeps no state, so parceling is a straight round trip
 * through writeBaseToParcel and readBaseFromParcel.
 */
package io.obdavia.core.communication.result.opener;

import android.os.Parcel;
import android.os.Parcelable;

public class OpenerUpdateAuthorizationResult extends OpenerPinResult {

	@Override
	public String getBroadcastAction() {
		// Receivers tell this result apart from the other opener results by this action string
		// alone.
		return "io.obdavia.DELIVER_OPENER_UPDATE_AUTHORIZATION_RESULT";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		writeBaseToParcel(dest, flags);
	}

	public OpenerUpdateAuthorizationResult() {
	}

	public OpenerUpdateAuthorizationResult(Parcel in) {
		readBaseFromParcel(in);
	}

	public static final Parcelable.Creator<OpenerUpdateAuthorizationResult> CREATOR = new Parcelable.Creator<OpenerUpdateAuthorizationResult>() {
		public OpenerUpdateAuthorizationResult createFromParcel(Parcel source) {
			return new OpenerUpdateAuthorizationResult(source);
		}

		public OpenerUpdateAuthorizationResult[] newArray(int size) {
			return new OpenerUpdateAuthorizationResult[size];
		}
	};

}
