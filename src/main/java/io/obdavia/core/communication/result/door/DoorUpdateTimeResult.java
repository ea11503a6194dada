/*
 * Reports a time update using only the DoorPinResult base fields, under its own broadcast action.
 * Both directions of the Parcel round trip delegate to the base-class helpers.
 */
package io.obdavia.core.communication.result.door;

import android.os.Parcel;
import android.os.Parcelable;

public class DoorUpdateTimeResult extends DoorPinResult {
    public DoorUpdateTimeResult() {
    }

    public DoorUpdateTimeResult(Parcel in) {
        // Reads nothing of its own, so the Parcel must contain exactly what writeBaseToParcel
        // wrote.
        this.readBaseFromParcel(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_DOOR_UPDATE_TIME_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        this.writeBaseToParcel(dest, flags);
    }

    public static final Parcelable.Creator<DoorUpdateTimeResult> CREATOR = new Parcelable.Creator<DoorUpdateTimeResult>() {
        @Override
        public DoorUpdateTimeResult createFromParcel(Parcel source) {
            return new DoorUpdateTimeResult(source);
        }

        @Override
        public DoorUpdateTimeResult[] newArray(int size) {
            return new DoorUpdateTimeResult[size];
        }
    };
}
