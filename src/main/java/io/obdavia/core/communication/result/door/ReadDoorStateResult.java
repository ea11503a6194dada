/*
 * Holds a snapshot of door state (several state codes, a trigger, two flags and an optional
 * DateTime timestamp) on top of the SecureResult base fields, under its own broadcast action.
 * writeToParcel emits the seven own fields in a fixed order before the base fields, and the Parcel
 * constructor reads them in exactly that order, so the two must change together. toString prints a
 * subset, mixing in fields inherited from the base class.
 */
package io.obdavia.core.communication.result.door;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.SecureResult;
import io.obdavia.core.util.DateTime;

public class ReadDoorStateResult extends SecureResult {
    /**
     * Until set or read from a Parcel, the fields keep these defaults, so a result built with the
     * no-argument constructor parcels nukiState 2 and lockState 65535 rather than zeros.
     */
    private byte nukiState = (byte) 2;
    private int lockState = 65535;
    private int doorSensorState = 0;
    private byte trigger = (byte) 0;
    private boolean criticalBattery = false;
    /**
     * May stay null; writeParcelable records the null, and readParcelable returns null again.
     */
    private DateTime timestamp = null;
    private boolean authorizationError = false;

    public DateTime getTimestamp() {
        return this.timestamp;
    }

    public byte getTrigger() {
        return this.trigger;
    }

    public ReadDoorStateResult() {
    }

    /**
     * The read order differs from the declaration order: doorSensorState comes last among the own
     * fields, after authorizationError, mirroring writeToParcel.
     */
    public ReadDoorStateResult(Parcel in) {
        this.nukiState = in.readByte();
        this.lockState = in.readInt();
        this.trigger = in.readByte();
        // Any nonzero byte counts as true here and in the authorizationError read below.
        this.criticalBattery = in.readByte() != (byte) 0;
        this.timestamp = (DateTime) in.readParcelable(DateTime.class.getClassLoader());
        this.authorizationError = in.readByte() != (byte) 0;
        this.doorSensorState = in.readInt();
        this.readBaseFromParcel(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_DOOR_STATE_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // trigger, criticalBattery, timestamp and authorizationError do not appear in this text;
        // error, detailedErrorState, nukiId and generatedBy are inherited fields.
        sb.append(getClass().getSimpleName()).append("{");
        sb.append("error=").append(this.error).append(" (").append(this.detailedErrorState).append("), ");
        sb.append("nukiId=").append(this.nukiId).append(", ");
        sb.append("generatedBy=").append(this.generatedBy).append(", ");
        sb.append("lockState=").append(this.lockState).append(", ");
        sb.append("nukiState=").append(this.nukiState).append(", ");
        sb.append("doorSensorState=").append(this.doorSensorState).append("}");
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Own-field layout is byte, int, byte, byte, parcelable, byte, int, then the base fields;
        // changing one type or position here without the constructor shifts every later read.
        dest.writeByte(this.nukiState);
        dest.writeInt(this.lockState);
        dest.writeByte(this.trigger);
        dest.writeByte(this.criticalBattery ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.timestamp, flags);
        dest.writeByte(this.authorizationError ? (byte) 1 : (byte) 0);
        dest.writeInt(this.doorSensorState);
        this.writeBaseToParcel(dest, flags);
    }

    public boolean isAuthorizationError() {
        return this.authorizationError;
    }

    public void setAuthorizationError(boolean authorizationError) {
        this.authorizationError = authorizationError;
    }

    public int getLockState() {
        return this.lockState;
    }

    public void setCriticalBattery(boolean criticalBattery) {
        this.criticalBattery = criticalBattery;
    }

    public void setTrigger(byte trigger) {
        this.trigger = trigger;
    }

    public void setDoorSensorState(int doorSensorState) {
        this.doorSensorState = doorSensorState;
    }

    public void setLockState(int lockState) {
        this.lockState = lockState;
    }

    public void setTimestamp(DateTime timestamp) {
        this.timestamp = timestamp;
    }

    public void setNukiState(byte nukiState) {
        this.nukiState = nukiState;
    }

    public byte getNukiState() {
        return this.nukiState;
    }

    public static final Parcelable.Creator<ReadDoorStateResult> CREATOR = new Parcelable.Creator<ReadDoorStateResult>() {
        @Override
        public ReadDoorStateResult createFromParcel(Parcel source) {
            return new ReadDoorStateResult(source);
        }

        @Override
        public ReadDoorStateResult[] newArray(int size) {
            return new ReadDoorStateResult[size];
        }
    };
}
