/*
 * Reports the outcome of a firmware transfer to a door as a Parcelable result, adding one
 * bad-parameter flag to the SecureResult base. The flag is parcelled as a single byte, 1 for true
 * and 0 for false, ahead of the base fields. The Parcel constructor reads it back from the same
 * position.
 */
package io.obdavia.core.communication.result.door;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.SecureResult;

public class DoorFirmwareTransferResult extends SecureResult {

    public static final Parcelable.Creator<DoorFirmwareTransferResult> CREATOR =
            new Parcelable.Creator<DoorFirmwareTransferResult>() {
                @Override
                public DoorFirmwareTransferResult createFromParcel(Parcel source) {
                    return new DoorFirmwareTransferResult(source);
                }

                @Override
                public DoorFirmwareTransferResult[] newArray(int size) {
                    return new DoorFirmwareTransferResult[size];
                }
            };
    private boolean badParameterError;

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_DOOR_FIRMWARE_TRANSFER_RESULT";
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

    public DoorFirmwareTransferResult() {
    }

    public DoorFirmwareTransferResult(Parcel in) {
        // Any nonzero byte reads as true, which matches the 1/0 encoding used by writeToParcel.
        this.badParameterError = in.readByte() != 0;
        readBaseFromParcel(in);
    }
}
