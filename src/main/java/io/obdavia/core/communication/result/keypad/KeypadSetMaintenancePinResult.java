/*
 * Reports the outcome of setting a keypad maintenance PIN. It carries only the wrong-PIN flag, PIN
 * and result state inherited from KeypadPinResult.
 */
package io.obdavia.core.communication.result.keypad;

import android.os.Parcel;
import android.os.Parcelable;

public class KeypadSetMaintenancePinResult extends KeypadPinResult {
    public static final Parcelable.Creator<KeypadSetMaintenancePinResult> CREATOR = new Parcelable.Creator<KeypadSetMaintenancePinResult>() {
        @Override
        public KeypadSetMaintenancePinResult createFromParcel(final Parcel source) {
            return new KeypadSetMaintenancePinResult(source);
        }

        @Override
        public KeypadSetMaintenancePinResult[] newArray(final int size) {
            return new KeypadSetMaintenancePinResult[size];
        }
    };

    public KeypadSetMaintenancePinResult(final Parcel source) {
        // Reads the inherited state directly, since writeToParcel writes nothing before calling
        // writeResultToParcel.
        readFromParcel(source);
    }

    public KeypadSetMaintenancePinResult() {}

    @Override
    public String getBroadcastAction() {
        // Each result class shown uses its own action string, so this one must stay distinct from
        // the other keypad results.
        return "io.obdavia.DELIVER_KEYPAD_SET_MAINTENANCE_PIN_RESULT";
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
