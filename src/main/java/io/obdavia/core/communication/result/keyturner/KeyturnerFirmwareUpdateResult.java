package io.obdavia.core.communication.result.keyturner;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.SecureResult;

/**
 * Result of a firmware update step. It parcels only the shared result fields.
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
     * binaryMismatchError is not written in writeToParcel, so it comes back false after a parcel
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
    }

    public KeyturnerFirmwareUpdateResult(Parcel in) {
        readBaseFromParcel(in);
    }

    public KeyturnerFirmwareUpdateResult() {}
}
