/*
 * Reports a door sensor configuration result using only the DoorPinResult base fields, under its
 * own broadcast action. Both directions of the Parcel round trip delegate wholly to the base-class
 * helpers.
 */
package io.obdavia.core.communication.result.door;

import android.os.Parcel;
import android.os.Parcelable;

public class DoorSetDoorSensorConfigResult extends DoorPinResult {
    public DoorSetDoorSensorConfigResult() {
    }

    /**
     * Reads nothing of its own, so the Parcel must contain exactly what writeBaseToParcel wrote.
     */
    public DoorSetDoorSensorConfigResult(Parcel in) {
        this.readBaseFromParcel(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_DOOR_SET_DOOR_SENSOR_CONFIG_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        this.writeBaseToParcel(dest, flags);
    }

    /**
     * Rebuilds instances from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<DoorSetDoorSensorConfigResult> CREATOR = new Parcelable.Creator<DoorSetDoorSensorConfigResult>() {
        @Override
        public DoorSetDoorSensorConfigResult createFromParcel(Parcel source) {
            return new DoorSetDoorSensorConfigResult(source);
        }

        @Override
        public DoorSetDoorSensorConfigResult[] newArray(int size) {
            return new DoorSetDoorSensorConfigResult[size];
        }
    };
}
