/*
 * Abstract base for opener results that track a wrong PIN. It hooks the flag into the base parcel
 * helpers, so subclasses that call readBaseFromParcel and writeBaseToParcel carry it without extra
 * code.
 */
package io.obdavia.core.communication.result.opener;

import android.os.Parcel;

import io.obdavia.WrongPinAware;
import io.obdavia.core.communication.result.SecureResult;

public abstract class OpenerPinResult extends SecureResult implements WrongPinAware {

	private boolean wrongPin;

	// The wrong-pin flag is written ahead of the base result fields
	@Override
	public void writeBaseToParcel(Parcel dest, int flags) {
		dest.writeByte(this.wrongPin ? (byte) 1 : (byte) 0);
		super.writeBaseToParcel(dest, flags);
	}

	/**
	 * true also sets the inherited error flag; false leaves that flag unchanged.
	 */
	public void setWrongPin(boolean wrongPin) {
		this.wrongPin = wrongPin;
		if (wrongPin) {
            setError(true);
        }
	}

    @Override
	public boolean isWrongPin() {
		return this.wrongPin;
	}

	@Override
	public void readBaseFromParcel(Parcel in) {
		this.wrongPin = in.readByte() != 0;
		super.readBaseFromParcel(in);
	}
}
