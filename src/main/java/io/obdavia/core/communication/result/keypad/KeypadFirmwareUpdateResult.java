/*
 * Reports a keypad firmware update outcome under its own broadcast action, with a bad-parameter
 * flag on top of the PIN result fields. Unlike KeypadFactoryResetResult, it parcels through
 * writeResultToParcel and readFromParcel rather than the base-only methods.
 */
package io.obdavia.core.communication.result.keypad;

import android.os.Parcel;
import android.os.Parcelable;

public class KeypadFirmwareUpdateResult extends KeypadPinResult {
    public static final Parcelable.Creator<KeypadFirmwareUpdateResult> CREATOR = new Parcelable.Creator<KeypadFirmwareUpdateResult>() {
        @Override
        public KeypadFirmwareUpdateResult createFromParcel(Parcel source) {
            return new KeypadFirmwareUpdateResult(source);
        }

        @Override
        public KeypadFirmwareUpdateResult[] newArray(int size) {
            return new KeypadFirmwareUpdateResult[size];
        }
    };
    /**
     * Defaults to false on a freshly built result.
     */
    private boolean badParameterError;

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_KEYPAD_FIRMWARE_UPDATE_RESULT";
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

    /**
     * The flag byte precedes the PIN result's fields (wrong PIN, PIN, base), so the Parcel
     * constructor must read it before readFromParcel.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeByte(this.badParameterError ? (byte) 1 : 0);
        writeResultToParcel(out, flags);
    }

    public KeypadFirmwareUpdateResult(Parcel in) {
        // Any nonzero byte counts as true; writeToParcel only ever writes 1 or 0.
        this.badParameterError = in.readByte() != 0;
        // Hands the rest of the parcel to the inherited reader, which must consume what
        // writeResultToParcel wrote.
        readFromParcel(in);
    }

    public KeypadFirmwareUpdateResult() {}
}
