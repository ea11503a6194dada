/*
 * Carries the outcome of a keypad firmware transfer step, with a bad-parameter flag parceled as
 * one byte before the base secure-result fields.
 */
package io.obdavia.core.communication.result.keypad;

import android.os.Parcel;
import android.os.Parcelable;

public class KeypadFirmwareTransferResult extends KeypadSecureResult {
    public static final Parcelable.Creator<KeypadFirmwareTransferResult> CREATOR = new Parcelable.Creator<KeypadFirmwareTransferResult>() {
        @Override
        public KeypadFirmwareTransferResult createFromParcel(Parcel source) {
            return new KeypadFirmwareTransferResult(source);
        }

        @Override
        public KeypadFirmwareTransferResult[] newArray(int size) {
            return new KeypadFirmwareTransferResult[size];
        }
    };
    /**
     * False by default.
     */
    private boolean badParameterError;

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_KEYPAD_FIRMWARE_TRANSFER_RESULT";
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
    public void writeToParcel(Parcel out, int flags) {
        // Encoded as 1 or 0; the constructor reads any nonzero byte as true and must read this
        // byte before the base fields.
        out.writeByte(this.badParameterError ? (byte) 1 : 0);
        writeBaseToParcel(out, flags);
    }

    public KeypadFirmwareTransferResult(Parcel in) {
        // Reading the base first would take this flag byte as base data and misalign every later
        // read.
        this.badParameterError = in.readByte() != 0;
        readBaseFromParcel(in);
    }

    public KeypadFirmwareTransferResult() {}
}
