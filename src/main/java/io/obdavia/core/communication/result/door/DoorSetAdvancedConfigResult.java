/*
 * Adds no fields to DoorPinResult. It only supplies a distinct broadcast action and a Parcel round
 * trip in which writeToParcel and the Parcel constructor both delegate straight to the base-class
 * helpers, so the layout is whatever the base defines.
 */
package io.obdavia.core.communication.result.door;

import android.os.Parcel;
import android.os.Parcelable;

public class DoorSetAdvancedConfigResult extends DoorPinResult {
    public DoorSetAdvancedConfigResult() {
    }

    public DoorSetAdvancedConfigResult(Parcel in) {
        this.readBaseFromParcel(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_DOOR_SET_ADVANCED_CONFIG_RESULT";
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
     * Lets the platform rebuild instances, and arrays of them, from a Parcel; createFromParcel
     * goes through the Parcel constructor.
     */
    public static final Parcelable.Creator<DoorSetAdvancedConfigResult> CREATOR = new Parcelable.Creator<DoorSetAdvancedConfigResult>() {
        @Override
        public DoorSetAdvancedConfigResult createFromParcel(Parcel source) {
            return new DoorSetAdvancedConfigResult(source);
        }

        @Override
        public DoorSetAdvancedConfigResult[] newArray(int size) {
            return new DoorSetAdvancedConfigResult[size];
        }
    };
}
