/*
 * Parcelable result that adds one boolean, firmwareTooOld, to the inherited SecureResult fields.
 * The flag is written as a single byte ahead of the base part, and the Parcel constructor reads it
 * back first before handing the rest of the stream to readBaseFromParcel.
 */
package io.obdavia.core.communication.result.keyturner;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.SecureResult;

public class RequestAdvancedConfigResult extends SecureResult {

	private boolean firmwareTooOld;

	public static final Parcelable.Creator<RequestAdvancedConfigResult> CREATOR = new Parcelable.Creator<RequestAdvancedConfigResult>() {
		@Override
		public RequestAdvancedConfigResult createFromParcel(Parcel source) {
			return new RequestAdvancedConfigResult(source);
		}

		@Override
		public RequestAdvancedConfigResult[] newArray(int size) {
			return new RequestAdvancedConfigResult[size];
		}
	};

	public RequestAdvancedConfigResult() {
	}

	public RequestAdvancedConfigResult(Parcel source) {
        // writeToParcel emits 1 or 0 here, and any non-zero byte reads back as true.
        firmwareTooOld = source.readByte() != 0;

		readBaseFromParcel(source);
	}

	@Override
	public String getBroadcastAction() {
		return "io.obdavia.DELIVER_REQUEST_ADVANCED_CONFIG_RESULT";
	}

	@Override
	public int describeContents() {
		return 0;
	}

    public boolean isFirmwareTooOld() {
        return firmwareTooOld;
    }

    public void setFirmwareTooOld(boolean firmwareTooOld) {
        this.firmwareTooOld = firmwareTooOld;
    }

    @Override
	public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (firmwareTooOld ? 1 : 0));

		writeBaseToParcel(dest, flags);
	}
}
