/*
 * Reports the outcome of verifying a keypad maintenance PIN. A wrong PIN is reported through the
 * inherited setWrongPin, which also calls setError2.
 */
package io.obdavia.core.communication.result.keypad;

import android.os.Parcel;
import android.os.Parcelable;

public class KeypadVerifyMaintenancePinResult extends KeypadPinResult {
    public static final Parcelable.Creator<KeypadVerifyMaintenancePinResult> CREATOR = new Parcelable.Creator<KeypadVerifyMaintenancePinResult>() {
        @Override
        public KeypadVerifyMaintenancePinResult createFromParcel(final Parcel source) {
            return new KeypadVerifyMaintenancePinResult(source);
        }

        @Override
        public KeypadVerifyMaintenancePinResult[] newArray(final int size) {
            return new KeypadVerifyMaintenancePinResult[size];
        }
    };

    public KeypadVerifyMaintenancePinResult() {}

    public KeypadVerifyMaintenancePinResult(final Parcel source) {
        // The parcel layout is exactly the inherited one, written by writeResultToParcel with no
        // fields of this class ahead of it.
        readFromParcel(source);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_KEYPAD_VERIFY_MAINTENANCE_PIN_RESULT";
    }

    @Override
    public void writeToParcel(final Parcel dest, int flags) {
        writeResultToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the flattened contents include no file descriptors.
        return 0;
    }
}
