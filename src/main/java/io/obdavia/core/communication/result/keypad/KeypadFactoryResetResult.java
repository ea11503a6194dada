/*
 * Signals the keypad factory reset outcome under its own broadcast action. It declares no fields,
 * and its parcel form is only what writeBaseToParcel emits, read back by readBaseFromParcel.
 */
package io.obdavia.core.communication.result.keypad;

import android.os.Parcel;
import android.os.Parcelable;

public class KeypadFactoryResetResult extends KeypadPinResult {
    public static final Parcelable.Creator<KeypadFactoryResetResult> CREATOR = new Parcelable.Creator<KeypadFactoryResetResult>() {
        @Override
        public KeypadFactoryResetResult createFromParcel(Parcel source) {
            return new KeypadFactoryResetResult(source);
        }

        @Override
        public KeypadFactoryResetResult[] newArray(int size) {
            return new KeypadFactoryResetResult[size];
        }
    };

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_KEYPAD_FACTORY_RESET_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes through writeBaseToParcel rather than writeResultToParcel, so the constructor must
     * likewise use readBaseFromParcel to stay aligned.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        writeBaseToParcel(out, flags);
    }

    public KeypadFactoryResetResult() {}

    public KeypadFactoryResetResult(Parcel in) {
        readBaseFromParcel(in);
    }
}
