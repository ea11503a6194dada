/*
 * Wraps only the DoorPinResult base fields under its own broadcast action. It parcels them through
 * readBaseFromParcel and writeBaseToParcel, with nothing before or after.
 */
package io.obdavia.core.communication.result.door;

import android.os.Parcel;
import android.os.Parcelable;

public class DoorSetDebugSettingsResult extends DoorPinResult {
    public DoorSetDebugSettingsResult() {
    }

    public DoorSetDebugSettingsResult(Parcel in) {
        this.readBaseFromParcel(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_DOOR_SET_DEBUG_SETTINGS_RESULT";
    }

    /**
     * Returns 0, declaring no special contents such as file descriptors in the parcelled form.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        this.writeBaseToParcel(dest, flags);
    }

    /**
     * createFromParcel delegates to the Parcel constructor, which reads only the base fields.
     */
    public static final Parcelable.Creator<DoorSetDebugSettingsResult> CREATOR = new Parcelable.Creator<DoorSetDebugSettingsResult>() {
        @Override
        public DoorSetDebugSettingsResult createFromParcel(Parcel source) {
            return new DoorSetDebugSettingsResult(source);
        }

        @Override
        public DoorSetDebugSettingsResult[] newArray(int size) {
            return new DoorSetDebugSettingsResult[size];
        }
    };
}
