/*
 * Reports the outcome of a door firmware verification as a Parcelable result, with one
 * bad-parameter flag on top of the SecureResult base. It uses the same layout as the transfer
 * result: the flag as a 1 or 0 byte, then the base fields, read back in that order.
 */
package io.obdavia.core.communication.result.door;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.SecureResult;

public class DoorFirmwareVerificationResult extends SecureResult {

    public static final Parcelable.Creator<DoorFirmwareVerificationResult> CREATOR =
            new Parcelable.Creator<DoorFirmwareVerificationResult>() {
                @Override
                public DoorFirmwareVerificationResult createFromParcel(Parcel source) {
                    return new DoorFirmwareVerificationResult(source);
                }

                @Override
                public DoorFirmwareVerificationResult[] newArray(int size) {
                    return new DoorFirmwareVerificationResult[size];
                }
            };
    private boolean badParameterError;

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_DOOR_FIRMWARE_VERIFICATION_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isBadParameterError() {
        return badParameterError;
    }

    public void setBadParameterError(boolean badParameterError) {
        this.badParameterError = badParameterError;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.badParameterError ? (byte) 1 : (byte) 0);
        writeBaseToParcel(dest, flags);
    }

    public DoorFirmwareVerificationResult() {
    }

    public DoorFirmwareVerificationResult(Parcel in) {
        this.badParameterError = in.readByte() != 0;
        readBaseFromParcel(in);
    }
}
