/*
 * Result of a firmware transfer to an opener: the SecureResult base fields plus one flag,
 * badParameterError, which is parcelled as a single byte ahead of the base block.
 */
package io.obdavia.core.communication.result.opener;

import android.os.Parcel;

import io.obdavia.core.communication.result.SecureResult;

public class OpenerFirmwareTransferResult extends SecureResult {

    public static final Creator<OpenerFirmwareTransferResult> CREATOR = new Creator<OpenerFirmwareTransferResult>() {
        @Override
        public OpenerFirmwareTransferResult createFromParcel(Parcel source) {
            return new OpenerFirmwareTransferResult(source);
        }

        @Override
        public OpenerFirmwareTransferResult[] newArray(int size) {
            return new OpenerFirmwareTransferResult[size];
        }
    };

    /**
     * Kept apart from the base error state; setBadParameterError does not touch the inherited
     * error flag.
     */
    private boolean badParameterError;

    public OpenerFirmwareTransferResult() {
    }

    public OpenerFirmwareTransferResult(Parcel in) {
        // This is the 1-or-0 byte written first by writeToParcel. It must be read before
        // readBaseFromParcel, or the base fields would be misaligned.
        this.badParameterError = in.readByte() != 0;
        readBaseFromParcel(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_OPENER_FIRMWARE_TRANSFER_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isBadParameterError() {
        return this.badParameterError;
    }

    public void setBadParameterError(boolean badParameterError) {
        this.badParameterError = badParameterError;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.badParameterError ? (byte) 1 : (byte) 0);
        writeBaseToParcel(dest, flags);
    }
}
