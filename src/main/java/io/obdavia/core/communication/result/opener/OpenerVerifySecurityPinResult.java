/*
 * Result of checking a security PIN with an opener, told apart from sibling results only by its
 * broadcast action. With no fields of its own, parceling just delegates to writeBaseToParcel and
 * readBaseFromParcel.
 */
package io.obdavia.core.communication.result.opener;

import android.os.Parcel;
import android.os.Parcelable;

public class OpenerVerifySecurityPinResult extends OpenerPinResult {

	@Override
	public String getBroadcastAction() {
		return "io.obdavia.DELIVER_OPENER_VERIFY_SECURITY_PIN_RESULT";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		writeBaseToParcel(dest, flags);
	}

	public OpenerVerifySecurityPinResult() {
	}

	public OpenerVerifySecurityPinResult(Parcel in) {
		// Reads exactly what writeToParcel wrote, so the two must change together.
		readBaseFromParcel(in);
	}

	public static final Parcelable.Creator<OpenerVerifySecurityPinResult> CREATOR = new Parcelable.Creator<OpenerVerifySecurityPinResult>() {
		public OpenerVerifySecurityPinResult createFromParcel(Parcel source) {
			return new OpenerVerifySecurityPinResult(source);
		}

		public OpenerVerifySecurityPinResult[] newArray(int size) {
			return new OpenerVerifySecurityPinResult[size];
		}
	};

}
