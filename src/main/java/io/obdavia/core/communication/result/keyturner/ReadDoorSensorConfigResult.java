/*
 * Reports a door sensor configuration read as a SecureResult that adds no fields of its own, only
 * its broadcast action and Parcelable plumbing. Parceling is delegated entirely to
 * writeResultToParcel and readFromParcel, so the parcel holds exactly what those inherited methods
 * write.
 */
package io.obdavia.core.communication.result.keyturner;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.SecureResult;

public class ReadDoorSensorConfigResult extends SecureResult {

    public static final Parcelable.Creator<ReadDoorSensorConfigResult> CREATOR = new Parcelable.Creator<ReadDoorSensorConfigResult>() {
        @Override
        public ReadDoorSensorConfigResult createFromParcel(Parcel source) {
            return new ReadDoorSensorConfigResult(source);
        }

        @Override
        public ReadDoorSensorConfigResult[] newArray(int size) {
            return new ReadDoorSensorConfigResult[size];
        }
    };

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_READ_DOOR_SENSOR_CONFIG_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeResultToParcel(dest, flags);
    }

    public ReadDoorSensorConfigResult() {}

    public ReadDoorSensorConfigResult(Parcel in) {
        // The constructor reads nothing itself, so readFromParcel must consume exactly what
        // writeResultToParcel produced.
        readFromParcel(in);
    }
}
