/*
 * Result of a device info list request, carried as a Parcelable that adds nothing to the base
 * fields DoorPinResult serializes. writeToParcel and the Parcel constructor delegate to the base
 * write and read, and CREATOR is the factory Android uses to rebuild it.
 */
package io.obdavia.core.communication.result.door;

import android.os.Parcel;

public class DoorRequestDeviceInfoListResult extends DoorPinResult {

    public DoorRequestDeviceInfoListResult() {}

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_DOOR_REQUEST_DEVICE_INFO_LIST_RESULT";
    }

    /**
     * Zero means no file descriptors are in the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeBaseToParcel(out, flags);
    }

    public static final Creator<DoorRequestDeviceInfoListResult> CREATOR = new Creator<DoorRequestDeviceInfoListResult>() {
        @Override
        public DoorRequestDeviceInfoListResult createFromParcel(Parcel in) {
            return new DoorRequestDeviceInfoListResult(in);
        }

        @Override
        public DoorRequestDeviceInfoListResult[] newArray(int size) {
            return new DoorRequestDeviceInfoListResult[size];
        }
    };

    public DoorRequestDeviceInfoListResult(Parcel in) {
        super.readBaseFromParcel(in);
    }
}
