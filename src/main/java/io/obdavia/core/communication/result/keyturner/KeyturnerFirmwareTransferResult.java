/*
 * Reports the outcome of a firmware transfer as a parcelable SecureResult whose only own field is
 * a bad parameter flag. writeToParcel puts that flag first and the base fields after it, and the
 * Parcel constructor reads them back in the same order.
 */
package io.obdavia.core.communication.result.keyturner;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.SecureResult;

public class KeyturnerFirmwareTransferResult extends SecureResult {

    /**
     * Android uses this CREATOR to rebuild the result from a Parcel through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<KeyturnerFirmwareTransferResult> CREATOR = new Parcelable.Creator<KeyturnerFirmwareTransferResult>() {
        @Override
        public KeyturnerFirmwareTransferResult createFromParcel(Parcel source) {
            return new KeyturnerFirmwareTransferResult(source);
        }

        @Override
        public KeyturnerFirmwareTransferResult[] newArray(int size) {
            return new KeyturnerFirmwareTransferResult[size];
        }
    };

    /**
     * Defaults to false and changes only through setBadParameterError; it survives parceling as
     * one byte.
     */
    private boolean badParameterError;

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_KEYTURNER_FIRMWARE_TRANSFER_RESULT";
    }

    public boolean getBadParameterError() {
        return badParameterError;
    }

    public void setBadParameterError(boolean badParameterError) {
        this.badParameterError = badParameterError;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean goes in as a single byte, 1 or 0, because it is read back as "nonzero means
        // true" before readBaseFromParcel.
        dest.writeByte(badParameterError ? (byte) 1 : (byte) 0);

        writeBaseToParcel(dest, flags);
    }

    public KeyturnerFirmwareTransferResult(Parcel in) {
        this.badParameterError = in.readByte() != 0;

        readBaseFromParcel(in);
    }

    public KeyturnerFirmwareTransferResult() {}
}
