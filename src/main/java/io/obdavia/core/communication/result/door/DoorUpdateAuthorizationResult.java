/*
 * Reports an authorization update using only the DoorPinResult base fields, under its own
 * broadcast action. writeToParcel and the Parcel constructor both pass straight to the base
 * helpers, so the layout is whatever the base writes.
 */
package io.obdavia.core.communication.result.door;

import android.os.Parcel;
import android.os.Parcelable;

public class DoorUpdateAuthorizationResult extends DoorPinResult {
    public DoorUpdateAuthorizationResult() {
    }

    public DoorUpdateAuthorizationResult(Parcel in) {
        // Reads nothing of its own, so the Parcel must contain exactly what writeBaseToParcel
        // wrote.
        this.readBaseFromParcel(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_DOOR_UPDATE_AUTHORIZATION_RESULT";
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
     * createFromParcel goes through the Parcel constructor.
     */
    public static final Parcelable.Creator<DoorUpdateAuthorizationResult> CREATOR = new Parcelable.Creator<DoorUpdateAuthorizationResult>() {
        @Override
        public DoorUpdateAuthorizationResult createFromParcel(Parcel source) {
            return new DoorUpdateAuthorizationResult(source);
        }

        @Override
        public DoorUpdateAuthorizationResult[] newArray(int size) {
            return new DoorUpdateAuthorizationResult[size];
        }
    };
}
