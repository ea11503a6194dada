/*
 * Parcelable result with no fields beyond the inherited PinResult data. Its Parcel constructor and
 * writeToParcel only delegate to the base read and write, and getBroadcastAction supplies its
 * delivery action string.
 */
package io.obdavia.core.communication.result.keyturner;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.PinResult;

public class SetAdvancedConfigResult extends PinResult {

	public static final Parcelable.Creator<SetAdvancedConfigResult> CREATOR = new Parcelable.Creator<SetAdvancedConfigResult>() {
		@Override
		public SetAdvancedConfigResult createFromParcel(Parcel source) {
			return new SetAdvancedConfigResult(source);
		}

		@Override
		public SetAdvancedConfigResult[] newArray(int size) {
			return new SetAdvancedConfigResult[size];
		}
	};

	public SetAdvancedConfigResult() {
	}

	public SetAdvancedConfigResult(Parcel source) {
		readBaseFromParcel(source);
	}

	@Override
	public String getBroadcastAction() {
		return "io.obdavia.DELIVER_SET_ADVANCED_CONFIG_RESULT";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Only the base part is written, so the Parcel constructor only needs readBaseFromParcel to
	 * rebuild the object.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		writeBaseToParcel(dest, flags);
	}
}
