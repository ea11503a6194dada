/*
 * Result of changing an opener keypad code, with one extra flag telling whether the requested code
 * was already in use. The flag is parceled as a single byte ahead of the inherited base fields,
 * and the Parcel constructor must read in that same order.
 */
package io.obdavia.core.communication.result.opener;

import android.os.Parcel;
import android.os.Parcelable;

public class OpenerUpdateKeypadCodeResult extends OpenerPinResult {

	private boolean codeAlreadyTaken;

	@Override
	public String getBroadcastAction() {
		return "io.obdavia.DELIVER_OPENER_UPDATE_KEYPAD_CODE_RESULT";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public boolean isCodeAlreadyTaken() {
		return codeAlreadyTaken;
	}

	public void setCodeAlreadyTaken(boolean codeAlreadyTaken) {
		this.codeAlreadyTaken = codeAlreadyTaken;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Written before the base fields; moving it after writeBaseToParcel without changing the
		// constructor would shift every later read.
		dest.writeByte(this.codeAlreadyTaken ? (byte) 1 : (byte) 0);
		writeBaseToParcel(dest, flags);
	}

	public OpenerUpdateKeypadCodeResult() {
	}

	public OpenerUpdateKeypadCodeResult(Parcel in) {
		// Any nonzero byte counts as true, matching the 1 or 0 written by writeToParcel.
		this.codeAlreadyTaken = in.readByte() != 0;
		readBaseFromParcel(in);
	}

	public static final Parcelable.Creator<OpenerUpdateKeypadCodeResult> CREATOR = new Parcelable.Creator<OpenerUpdateKeypadCodeResult>() {
		public OpenerUpdateKeypadCodeResult createFromParcel(Parcel source) {
			return new OpenerUpdateKeypadCodeResult(source);
		}

		public OpenerUpdateKeypadCodeResult[] newArray(int size) {
			return new OpenerUpdateKeypadCodeResult[size];
		}
	};

}
