/*
 * Result of a door activation request, carried as a Parcelable with two error flags ahead of the
 * base fields from DoorPinResult. Setters fill the flags on the sending side and the Parcel
 * constructor restores them on the receiving side; both sides keep the order wrong maintenance
 * pin, then locking mechanism timeout, then base.
 */
package io.obdavia.core.communication.result.door;

import android.os.Parcel;

public class DoorRequestActivationResult extends DoorPinResult {

    public DoorRequestActivationResult() {}

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.INTENT_DELIVER_DOOR_REQUEST_ACTIVATION_RESULT";
    }

    /**
     * Both flags default to false until their setters run.
     */
    private boolean wrongMaintenancePin;
    private boolean lockingMechanismTimeoutError;

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean getLockingMechanismTimeoutError() {
        return this.lockingMechanismTimeoutError;
    }

    public boolean getWrongMaintenancePin() {
        return this.wrongMaintenancePin;
    }

    public void setLockingMechanismTimeoutError(boolean lockingMechanismTimeoutError) {
        this.lockingMechanismTimeoutError = lockingMechanismTimeoutError;
    }

    public void setWrongMaintenancePin(boolean wrongMaintenancePin) { this.wrongMaintenancePin = wrongMaintenancePin; }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Each flag takes one byte, 1 for true and 0 for false; swapping these two lines without
        // swapping the reads would exchange the flags on the receiving side.
        out.writeByte((byte) (this.wrongMaintenancePin ? 1 : 0));
        out.writeByte((byte) (this.lockingMechanismTimeoutError ? 1 : 0));

        super.writeBaseToParcel(out, flags);
    }

    public static final Creator<DoorRequestActivationResult> CREATOR = new Creator<DoorRequestActivationResult>() {
        @Override
        public DoorRequestActivationResult createFromParcel(Parcel in) {
            return new DoorRequestActivationResult(in);
        }

        @Override
        public DoorRequestActivationResult[] newArray(int size) {
            return new DoorRequestActivationResult[size];
        }
    };

    public DoorRequestActivationResult(Parcel in) {
        // Any nonzero byte reads as true.
        this.wrongMaintenancePin = in.readByte() != 0;
        this.lockingMechanismTimeoutError = in.readByte() != 0;

        super.readBaseFromParcel(in);
    }
}
