/*
 * Reports the outcome of a request to leave keypad maintenance mode. It has no data of its own
 * beyond the wrong-PIN flag, PIN and shared result state inherited from KeypadPinResult.
 */
package io.obdavia.core.communication.result.keypad;

import android.os.Parcel;
import android.os.Parcelable;

public class KeypadLeaveMaintenanceResult extends KeypadPinResult {
    public static final Parcelable.Creator<KeypadLeaveMaintenanceResult> CREATOR = new Parcelable.Creator<KeypadLeaveMaintenanceResult>() {
        @Override
        public KeypadLeaveMaintenanceResult createFromParcel(final Parcel source) {
            return new KeypadLeaveMaintenanceResult(source);
        }

        @Override
        public KeypadLeaveMaintenanceResult[] newArray(final int size) {
            return new KeypadLeaveMaintenanceResult[size];
        }
    };

    public KeypadLeaveMaintenanceResult() {}

    public KeypadLeaveMaintenanceResult(final Parcel source) {
        // No fields of this class come before the inherited ones, so the parcel holds only what
        // writeResultToParcel wrote.
        readFromParcel(source);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_KEYPAD_LEAVE_MAINTENANCE_RESULT";
    }

    @Override
    public void writeToParcel(final Parcel dest, int flags) {
        writeResultToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
