/*
 * Reports the outcome of a firmware verification as a parcelable SecureResult with one own field,
 * a bad parameter flag. The flag is written as a single byte ahead of the base fields. The Parcel
 * constructor reads it back first and treats any nonzero byte as true.
 */
package io.obdavia.core.communication.result.keyturner;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.SecureResult;

public class KeyturnerFirmwareVerificationResult extends SecureResult {

    /**
     * Android uses this CREATOR to rebuild the result from a Parcel and to allocate arrays of it.
     */
    public static final Parcelable.Creator<KeyturnerFirmwareVerificationResult> CREATOR = new Parcelable.Creator<KeyturnerFirmwareVerificationResult>() {
        @Override
        public KeyturnerFirmwareVerificationResult createFromParcel(Parcel source) {
            return new KeyturnerFirmwareVerificationResult(source);
        }

        @Override
        public KeyturnerFirmwareVerificationResult[] newArray(int size) {
            return new KeyturnerFirmwareVerificationResult[size];
        }
    };

    private boolean badParameterError;

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_KEYTURNER_FIRMWARE_VERIFICATION_RESULT";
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
        dest.writeByte(badParameterError ? (byte) 1 : (byte) 0);

        // The base fields must follow the flag byte, since the constructor consumes that byte
        // before calling readBaseFromParcel.
        writeBaseToParcel(dest, flags);
    }

    public KeyturnerFirmwareVerificationResult(Parcel in) {
        this.badParameterError = in.readByte() != 0;

        readBaseFromParcel(in);
    }

    public KeyturnerFirmwareVerificationResult() {}
}
