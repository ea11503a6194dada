/*
 * Records an old and a new pin next to the DoorPinResult base fields and carries them through a
 * Parcel under its own broadcast action. The two ints go first, old before new, and the base
 * fields follow. The Parcel constructor reads them in that same order.
 */
package io.obdavia.core.communication.result.door;

import android.os.Parcel;
import android.os.Parcelable;

public class DoorSetSecurityPinResult extends DoorPinResult {
    /**
     * Both pins start at 0 and keep that value in the Parcel unless a setter runs first.
     */
    private int oldPin = 0;
    private int newPin = 0;

    public DoorSetSecurityPinResult() {
    }

    public DoorSetSecurityPinResult(Parcel in) {
        this.oldPin = in.readInt();
        this.newPin = in.readInt();
        this.readBaseFromParcel(in);
    }

    public void setOldPin(int oldPin) {
        this.oldPin = oldPin;
    }

    public void setNewPin(int newPin) {
        this.newPin = newPin;
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_DOOR_SET_SECURITY_PIN_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // For oldPin 1234 and newPin 5678 the Parcel holds 1234, 5678, then the base fields;
        // swapping these writes would swap the pins on the reading side.
        dest.writeInt(this.oldPin);
        dest.writeInt(this.newPin);
        this.writeBaseToParcel(dest, flags);
    }

    public static final Parcelable.Creator<DoorSetSecurityPinResult> CREATOR = new Parcelable.Creator<DoorSetSecurityPinResult>() {
        @Override
        public DoorSetSecurityPinResult createFromParcel(Parcel source) {
            return new DoorSetSecurityPinResult(source);
        }

        @Override
        public DoorSetSecurityPinResult[] newArray(int size) {
            return new DoorSetSecurityPinResult[size];
        }
    };
}
