/*
 * Reports a security pin check using only the DoorPinResult base fields, under its own broadcast
 * action. writeToParcel and the Parcel constructor both hand the full layout to the base helpers.
 */
package io.obdavia.core.communication.result.door;

import android.os.Parcel;
import android.os.Parcelable;

public class DoorVerifySecurityPinResult extends DoorPinResult {
    public DoorVerifySecurityPinResult() {
    }

    public DoorVerifySecurityPinResult(Parcel in) {
        this.readBaseFromParcel(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_DOOR_VERIFY_SECURITY_PIN_RESULT";
    }

    @Override
    public int describeContents() {
        // Returns 0, declaring no special contents such as file descriptors in the parcelled form.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        this.writeBaseToParcel(dest, flags);
    }

    /**
     * Rebuilds instances from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<DoorVerifySecurityPinResult> CREATOR = new Parcelable.Creator<DoorVerifySecurityPinResult>() {
        @Override
        public DoorVerifySecurityPinResult createFromParcel(Parcel source) {
            return new DoorVerifySecurityPinResult(source);
        }

        @Override
        public DoorVerifySecurityPinResult[] newArray(int size) {
            return new DoorVerifySecurityPinResult[size];
        }
    };
}
