package io.obdavia.core.communication.result.keyturner;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.SecureResult;

/**
 * Result of a firmware update step. It parcels the shared result fields and the binary mismatch flag.
 */
public class KeyturnerFirmwareUpdateResult extends SecureResult {

    public static final Parcelable.Creator<KeyturnerFirmwareUpdateResult> CREATOR = new Parcelable.Creator<KeyturnerFirmwareUpdateResult>() {
        @Override
        public KeyturnerFirmwareUpdateResult createFromParcel(Parcel source) {
            return new KeyturnerFirmwareUpdateResult(source);
        }

        @Override
        public KeyturnerFirmwareUpdateResult[] newArray(int size) {
            return new KeyturnerFirmwareUpdateResult[size];
        }
    };

    /**
     * binaryMismatchError is written in writeToParcel, so it is kept after a parcel
     * round trip.
     */
    public boolean binaryMismatchError = false;

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_KEYTURNER_FIRMWARE_UPDATE_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeBaseToParcel(dest, flags);
        dest.writeByte((byte) (binaryMismatchError ? 1 : 0));
    }

    public KeyturnerFirmwareUpdateResult(Parcel in) {
        readBaseFromParcel(in);
        binaryMismatchError = in.readByte() != 0;
    }

    public KeyturnerFirmwareUpdateResult() {}
}
