/*
 * Result of a door reboot request, sent as a Parcelable with no fields beyond those DoorPinResult
 * serializes; writeToParcel and the Parcel constructor both just delegate to the base, and CREATOR
 * rebuilds instances for Android.
 */
package io.obdavia.core.communication.result.door;

import android.os.Parcel;

public class DoorRebootResult extends DoorPinResult {

    /**
     * Used when building a result in code rather than from a Parcel.
     */
    public DoorRebootResult() {}

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_DOOR_REBOOT_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeBaseToParcel(out, flags);
    }

    public static final Creator<DoorRebootResult> CREATOR = new Creator<DoorRebootResult>() {
        @Override
        public DoorRebootResult createFromParcel(Parcel in) {
            return new DoorRebootResult(in);
        }

        @Override
        public DoorRebootResult[] newArray(int size) {
            return new DoorRebootResult[size];
        }
    };

    public DoorRebootResult(Parcel in) {
        super.readBaseFromParcel(in);
    }
}
