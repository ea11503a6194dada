/*
 * Reports the outcome of setting a keypad authorization, adding two failure flags, bad parameter
 * and incompatible with device, to the PIN and result state from KeypadPinResult. writeToParcel
 * stores each flag as one byte, 1 for true and 0 for false, before the inherited fields, and the
 * Parcel constructor reads them back in the same order.
 */
package io.obdavia.core.communication.result.keypad;

import android.os.Parcel;
import android.os.Parcelable;

public class KeypadSetAuthorizationResult extends KeypadPinResult {
    public static final Parcelable.Creator<KeypadSetAuthorizationResult> CREATOR = new Parcelable.Creator<KeypadSetAuthorizationResult>() {
        @Override
        public KeypadSetAuthorizationResult createFromParcel(final Parcel source) {
            return new KeypadSetAuthorizationResult(source);
        }

        @Override
        public KeypadSetAuthorizationResult[] newArray(final int size) {
            return new KeypadSetAuthorizationResult[size];
        }
    };

    /**
     * Unlike setWrongPin, neither setter here calls setError2, so setting these flags does not by
     * itself mark the result as failed.
     */
    private boolean badParameterError;
    private boolean incompatibleWithDeviceError;

    public KeypadSetAuthorizationResult(final Parcel source) {
        // Any nonzero byte reads as true, so a flag written as 1 comes back as true.
        badParameterError = source.readByte() != 0;
        incompatibleWithDeviceError = source.readByte() != 0;
        readFromParcel(source);
    }

    public KeypadSetAuthorizationResult() {}

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_KEYPAD_SET_AUTHORIZATION_RESULT";
    }

    @Override
    public void writeToParcel(final Parcel dest, int flags) {
        dest.writeByte((byte) (badParameterError ? 1 : 0));
        dest.writeByte((byte) (incompatibleWithDeviceError ? 1 : 0));
        writeResultToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isBadParameterError() {
        return badParameterError;
    }

    public boolean isIncompatibleWithDeviceError() {
        return incompatibleWithDeviceError;
    }

    public void setBadParameterError(boolean badParameterError) {
        this.badParameterError = badParameterError;
    }

    public void setIncompatibleWithDeviceError(boolean incompatibleWithDeviceError) {
        this.incompatibleWithDeviceError = incompatibleWithDeviceError;
    }
}
