/*
 * Carries the answer to a request for an opener's configuration structure as a broadcastable,
 * parcelable result. It adds no fields of its own, so writeToParcel and the Parcel constructor
 * only hand the parcel to the inherited base write and read. CREATOR rebuilds instances through
 * that constructor.
 */
package io.obdavia.core.communication.result.opener;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.SecureResult;

public class OpenerStoreConfigStructureResult extends SecureResult {

	@Override
	public String getBroadcastAction() {
		return "io.obdavia.DELIVER_OPENER_STORE_CONFIGURATION_STRUCTURE_RESULT";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		writeBaseToParcel(dest, flags);
	}

	public OpenerStoreConfigStructureResult() {
	}

	public OpenerStoreConfigStructureResult(Parcel in) {
		readBaseFromParcel(in);
	}

	/**
	 * Android looks up this static field by name to unparcel the class, so it must stay public,
	 * static and named CREATOR.
	 */
	public static final Parcelable.Creator<OpenerStoreConfigStructureResult> CREATOR = new Parcelable.Creator<OpenerStoreConfigStructureResult>() {
		public OpenerStoreConfigStructureResult createFromParcel(Parcel source) {
			return new OpenerStoreConfigStructureResult(source);
		}

		public OpenerStoreConfigStructureResult[] newArray(int size) {
			return new OpenerStoreConfigStructureResult[size];
		}
	};

}
