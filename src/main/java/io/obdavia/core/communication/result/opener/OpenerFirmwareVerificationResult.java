/*
 * Result of a firmware verification on an opener: the SecureResult base fields plus a
 * badParameterError flag. The flag is parcelled as one byte before the base block and read back in
 * the same order.
 */
package io.obdavia.core.communication.result.opener;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.SecureResult;

public class OpenerFirmwareVerificationResult extends SecureResult {

    /**
     * Android looks up this public static CREATOR to rebuild the object from a Parcel.
     * createFromParcel hands the Parcel to the reading constructor, and newArray builds typed
     * arrays.
     */
    public static final Parcelable.Creator<OpenerFirmwareVerificationResult> CREATOR = new Parcelable.Creator<OpenerFirmwareVerificationResult>() {
        @Override
        public OpenerFirmwareVerificationResult createFromParcel(Parcel source) {
            return new OpenerFirmwareVerificationResult(source);
        }

        @Override
        public OpenerFirmwareVerificationResult[] newArray(int size) {
            return new OpenerFirmwareVerificationResult[size];
        }
    };

    private boolean badParameterError;

    public OpenerFirmwareVerificationResult() {
    }

    public OpenerFirmwareVerificationResult(Parcel in) {
        this.badParameterError = in.readByte() != 0;
        readBaseFromParcel(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_OPENER_FIRMWARE_VERIFICATION_RESULT";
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
        // Written as 1 or 0 before the base block and read back in that order; any non-zero byte
        // reads as true.
        dest.writeByte(this.badParameterError ? (byte) 1 : (byte) 0);
        writeBaseToParcel(dest, flags);
    }
}
