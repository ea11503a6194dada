/*
 * Result of reading the door sensor configuration, passed between Android components as a
 * Parcelable. It adds no fields of its own over SecureResult, so writeToParcel and the Parcel
 * constructor only delegate to the base write and read, and CREATOR lets Android rebuild an
 * instance from a Parcel.
 */
package io.obdavia.core.communication.result.door;

import android.os.Parcel;

import io.obdavia.core.communication.result.SecureResult;

public class DoorReadDoorSensorConfigResult extends SecureResult {

    public DoorReadDoorSensorConfigResult() {}

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_DOOR_READ_DOOR_SENSOR_CONFIG_RESULT";
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeBaseToParcel(out, flags);
    }

    public static final Creator<DoorReadDoorSensorConfigResult> CREATOR = new Creator<DoorReadDoorSensorConfigResult>() {
        @Override
        public DoorReadDoorSensorConfigResult createFromParcel(Parcel in) {
            return new DoorReadDoorSensorConfigResult(in);
        }

        @Override
        public DoorReadDoorSensorConfigResult[] newArray(int size) {
            return new DoorReadDoorSensorConfigResult[size];
        }
    };

    public DoorReadDoorSensorConfigResult(Parcel in) {
        super.readBaseFromParcel(in);
    }
}
