/*
 * Holds the state read from an opener next to the inherited error and identity fields. A producer
 * fills it through the setters; writeToParcel flattens the six own fields and then the base, and
 * the Parcel constructor reads them back in that exact order before the base. Adding a field
 * therefore means inserting it at the same position in both.
 */
package io.obdavia.core.communication.result.opener;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.SecureResult;
import io.obdavia.core.util.DateTime;

public class ReadOpenerStateResult extends SecureResult {

	/**
	 * These defaults stand on an instance built with the no-arg constructor until a setter runs;
	 * the Parcel constructor overwrites every one of them.
	 */
	private byte nukiState = 2;
	private int lockState = 0xffff;
	private byte trigger = 0;
	private boolean criticalBattery = false;
	/**
	 * Stays null unless set; a null value travels through the parcel as a null marker and comes
	 * back as null.
	 */
	private DateTime timestamp = null;
	private boolean authorizationError = false;

	public ReadOpenerStateResult() {
	}

	public DateTime getTimestamp() {
		return timestamp;
	}

	public byte getTrigger() {
		return trigger;
	}

	@Override
	public String getBroadcastAction() {
		return "io.obdavia.DELIVER_OPENER_STATE_RESULT";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public int getLockState() {
		return lockState;
	}

	public byte getNukiState() {
		return nukiState;
	}

	public boolean isAuthorizationError() {
		return this.authorizationError;
	}

	public void setAuthorizationError(boolean authorizationError) {
		this.authorizationError = authorizationError;
	}

	public void setCriticalBattery(boolean criticalBattery) {
		this.criticalBattery = criticalBattery;
	}

	public void setLockState(int lockState) {
		this.lockState = lockState;
	}

	public void setNukiState(byte nukiState) {
		this.nukiState = nukiState;
	}

	public void setTimestamp(DateTime timestamp) {
		this.timestamp = timestamp;
	}

	public void setTrigger(byte trigger) {
		this.trigger = trigger;
	}

	@Override
	public String toString() {
		// Only the inherited error, detailed state, nukiId and generatedBy plus lockState and
		// nukiState are printed; trigger, battery flag, timestamp and authorization flag are left
		// out.
		return getClass().getSimpleName() + "{" + "error=" + this.error + " (" + this.detailedErrorState + ")" + ", nukiId="
				+ this.nukiId + ", generatedBy=" + this.generatedBy + ", lockState=" + this.lockState + ", nukiState=" + this.nukiState
				+ "}";
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte(this.nukiState);
		dest.writeInt(this.lockState);
		dest.writeByte(this.trigger);
		// Booleans travel as one byte each, written as 1 or 0 and read back with any nonzero byte
		// meaning true.
		dest.writeByte(this.criticalBattery ? (byte) 1 : (byte) 0);
		dest.writeParcelable(this.timestamp, flags);
		dest.writeByte(this.authorizationError ? (byte) 1 : (byte) 0);
		writeBaseToParcel(dest, flags);
	}

	public ReadOpenerStateResult(Parcel in) {
		this.nukiState = in.readByte();
		this.lockState = in.readInt();
		this.trigger = in.readByte();
		this.criticalBattery = in.readByte() != 0;
		this.timestamp = in.readParcelable(DateTime.class.getClassLoader());
		this.authorizationError = in.readByte() != 0;
		readBaseFromParcel(in);
	}

	public static final Parcelable.Creator<ReadOpenerStateResult> CREATOR = new Parcelable.Creator<ReadOpenerStateResult>() {
		public ReadOpenerStateResult createFromParcel(Parcel source) {
			return new ReadOpenerStateResult(source);
		}

		public ReadOpenerStateResult[] newArray(int size) {
			return new ReadOpenerStateResult[size];
		}
	};

}
