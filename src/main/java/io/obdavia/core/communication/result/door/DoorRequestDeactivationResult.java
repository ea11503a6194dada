/*
 * Result of a door deactivation request, sent as a Parcelable carrying a wrong maintenance pin
 * flag and a door closed flag ahead of the base fields from DoorPinResult. Setters fill the flags
 * before sending, and the Parcel constructor restores them in the written order.
 */
package io.obdavia.core.communication.result.door;

import android.os.Parcel;

public class DoorRequestDeactivationResult extends DoorPinResult {

    public DoorRequestDeactivationResult() {}

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.INTENT_DELIVER_DOOR_REQUEST_DEACTIVATION_RESULT";
    }

    private boolean wrongMaintenancePin;
    private boolean doorClosed;

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean getDoorClosed() {
        return this.doorClosed;
    }

    public boolean getWrongMaintenancePin() {
        return this.wrongMaintenancePin;
    }

    public void setDoorClosed(boolean doorClosed) {
        this.doorClosed = doorClosed;
    }

    public void setWrongMaintenancePin(boolean wrongMaintenancePin) { this.wrongMaintenancePin = wrongMaintenancePin; }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // One byte per flag, 1 for true and 0 for false, in the order the constructor reads them.
        out.writeByte((byte) (this.wrongMaintenancePin ? 1 : 0));
        out.writeByte((byte) (this.doorClosed ? 1 : 0));

        super.writeBaseToParcel(out, flags);
    }

    public static final Creator<DoorRequestDeactivationResult> CREATOR = new Creator<DoorRequestDeactivationResult>() {
        @Override
        public DoorRequestDeactivationResult createFromParcel(Parcel in) {
            return new DoorRequestDeactivationResult(in);
        }

        @Override
        public DoorRequestDeactivationResult[] newArray(int size) {
            return new DoorRequestDeactivationResult[size];
        }
    };

    public DoorRequestDeactivationResult(Parcel in) {
        // Any nonzero byte becomes true; a new field must be read at the same position it is
        // written.
        this.wrongMaintenancePin = in.readByte() != 0;
        this.doorClosed = in.readByte() != 0;

        super.readBaseFromParcel(in);
    }
}
