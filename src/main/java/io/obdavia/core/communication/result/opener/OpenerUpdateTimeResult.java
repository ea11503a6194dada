/*
 * Result of setting the time on an opener, sent under its own broadcast action. It holds nothing
 * beyond OpenerPinResult, so the Parcel constructor and writeToParcel only pass the parcel to the
 * inherited base read and write.
 */
package io.obdavia.core.communication.result.opener;

import android.os.Parcel;
import android.os.Parcelable;

public class OpenerUpdateTimeResult extends OpenerPinResult {

	@Override
	public String getBroadcastAction() {
		return "io.obdavia.DELIVER_OPENER_UPDATE_TIME_RESULT";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		writeBaseToParcel(dest, flags);
	}

	public OpenerUpdateTimeResult() {
	}

	public OpenerUpdateTimeResult(Parcel in) {
		readBaseFromParcel(in);
	}

	public static final Parcelable.Creator<OpenerUpdateTimeResult> CREATOR = new Parcelable.Creator<OpenerUpdateTimeResult>() {
		public OpenerUpdateTimeResult createFromParcel(Parcel source) {
			return new OpenerUpdateTimeResult(source);
		}

		public OpenerUpdateTimeResult[] newArray(int size) {
			return new OpenerUpdateTimeResult[size];
		}
	};

}
