/*
 * Holds the outcome of reading a door's debug settings as an Android Parcelable, adding one
 * boolean to the base result handled by DoorPinResult. writeToParcel puts the flag first and the
 * base part after it, and the Parcel constructor reads in that same order, so any new field must
 * be added at the same position on both sides.
 */
package io.obdavia.core.communication.result.door;

import android.os.Parcel;

public class DoorReadDebugSettingsResult extends DoorPinResult {

    public DoorReadDebugSettingsResult() {}

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_DOOR_REQUEST_DEBUG_SETTINGS_RESULT";
    }

    private boolean activityLogDebug = false;


    // ACTIVITY LOG DEBUG
    public boolean getActivityLogDebug() {
        return this.activityLogDebug;
    }

    public void setActivityLogDebug(boolean activityLogDebug) {
        this.activityLogDebug = activityLogDebug;
    }

    // PARCELING
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Stored as a single byte, 1 for true and 0 for false.
        out.writeByte( (byte) (this.activityLogDebug ? 1 : 0) );

        super.writeBaseToParcel(out, flags);
    }

    public static final Creator<DoorReadDebugSettingsResult> CREATOR = new Creator<DoorReadDebugSettingsResult>() {
        @Override
        public DoorReadDebugSettingsResult createFromParcel(Parcel in) {
            return new DoorReadDebugSettingsResult(in);
        }

        @Override
        public DoorReadDebugSettingsResult[] newArray(int size) {
            return new DoorReadDebugSettingsResult[size];
        }
    };

    public DoorReadDebugSettingsResult(Parcel in) {
        // Any nonzero byte counts as true, so the 1 written above reads back as true and 0 as
        // false.
        this.activityLogDebug = in.readByte() != 0;
        super.readBaseFromParcel(in);
    }
}
