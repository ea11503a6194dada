/*
 * Holds only the DoorPinResult base fields and names its own broadcast action. The Parcel
 * constructor and writeToParcel both hand the whole layout to the base helpers.
 */
package io.obdavia.core.communication.result.door;

import android.os.Parcel;
import android.os.Parcelable;

public class DoorSetConfigResult extends DoorPinResult {
    public DoorSetConfigResult() {
    }

    public DoorSetConfigResult(Parcel in) {
        this.readBaseFromParcel(in);
    }

    @Override
    public String getBroadcastAction() {
        // Since the class adds no fields, this action string is the only thing that sets it apart
        // from the other base-only results.
        return "io.obdavia.DELIVER_DOOR_SET_CONFIG_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        this.writeBaseToParcel(dest, flags);
    }

    public static final Parcelable.Creator<DoorSetConfigResult> CREATOR = new Parcelable.Creator<DoorSetConfigResult>() {
        @Override
        public DoorSetConfigResult createFromParcel(Parcel source) {
            return new DoorSetConfigResult(source);
        }

        @Override
        public DoorSetConfigResult[] newArray(int size) {
            return new DoorSetConfigResult[size];
        }
    };
}
