/*
 * Marks a door firmware update as a Parcelable result that carries nothing beyond the SecureResult
 * base fields. writeToParcel and the Parcel constructor only delegate to writeBaseToParcel and
 * readBaseFromParcel.
 */
package io.obdavia.core.communication.result.door;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.SecureResult;

public class DoorFirmwareUpdateResult extends SecureResult {

    public static final Parcelable.Creator<DoorFirmwareUpdateResult> CREATOR =
            new Parcelable.Creator<DoorFirmwareUpdateResult>() {
                @Override
                public DoorFirmwareUpdateResult createFromParcel(Parcel source) {
                    return new DoorFirmwareUpdateResult(source);
                }

                @Override
                public DoorFirmwareUpdateResult[] newArray(int size) {
                    return new DoorFirmwareUpdateResult[size];
                }
            };

    /**
     * Action string for this result, distinct from those of the other door firmware results.
     */
    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_DOOR_FIRMWARE_UPDATE_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeBaseToParcel(dest, flags);
    }

    public DoorFirmwareUpdateResult() {
    }

    public DoorFirmwareUpdateResult(Parcel in) {
        readBaseFromParcel(in);
    }
}
