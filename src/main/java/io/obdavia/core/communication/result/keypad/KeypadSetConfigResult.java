/*
 * Reports the outcome of writing a keypad configuration. It has no fields of its own, only the PIN
 * and result state inherited from KeypadPinResult.
 */
package io.obdavia.core.communication.result.keypad;

import android.os.Parcel;
import android.os.Parcelable;

public class KeypadSetConfigResult extends KeypadPinResult {
    public static final Parcelable.Creator<KeypadSetConfigResult> CREATOR = new Parcelable.Creator<KeypadSetConfigResult>() {
        @Override
        public KeypadSetConfigResult createFromParcel(final Parcel source) {
            return new KeypadSetConfigResult(source);
        }

        @Override
        public KeypadSetConfigResult[] newArray(final int size) {
            return new KeypadSetConfigResult[size];
        }
    };

    public KeypadSetConfigResult() {}

    public KeypadSetConfigResult(final Parcel source) {
        readFromParcel(source);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_KEYPAD_SET_CONFIG_RESULT";
    }

    @Override
    public void writeToParcel(final Parcel dest, int flags) {
        // Nothing comes before the inherited state, which matches the Parcel constructor calling
        // readFromParcel straight away.
        writeResultToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
