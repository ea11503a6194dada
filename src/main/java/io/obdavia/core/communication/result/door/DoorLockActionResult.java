/*
 * Reports the outcome of a door lock action as a Parcelable result: whether the request was
 * accepted and completed, a critical-battery flag, the requested action code, and whether the
 * device returned an error. Each field is parcelled as one byte, in a fixed order, before the
 * SecureResult base fields. The Parcel constructor reads them back in that order. toString
 * combines these flags with inherited error, generator and transaction fields.
 */
package io.obdavia.core.communication.result.door;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.SecureResult;

public class DoorLockActionResult extends SecureResult {

    public static final Parcelable.Creator<DoorLockActionResult> CREATOR =
            new Parcelable.Creator<DoorLockActionResult>() {
                @Override
                public DoorLockActionResult createFromParcel(Parcel source) {
                    return new DoorLockActionResult(source);
                }

                @Override
                public DoorLockActionResult[] newArray(int size) {
                    return new DoorLockActionResult[size];
                }
            };
    /**
     * All flags default to false and the action to 0. A result built with the no-arg constructor
     * therefore reports nothing accepted or completed until setters run.
     */
    private boolean accepted = false;
    private boolean complete = false;
    private boolean criticalBattery = false;
    private byte desiredAction = 0;
    private boolean receivedErrorFromDevice = false;

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_DOOR_LOCK_ACTION_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isAccepted() {
        return accepted;
    }

    public boolean isComplete() {
        return complete;
    }

    public boolean isReceivedErrorFromDevice() {
        return receivedErrorFromDevice;
    }

    public void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    /**
     * The parameter is a boxed Boolean but the field is a primitive. The argument is unboxed on
     * assignment and must not be null.
     */
    public void setCriticalBattery(Boolean criticalBattery) {
        this.criticalBattery = criticalBattery;
    }

    public void setDesiredAction(byte desiredAction) {
        this.desiredAction = desiredAction;
    }

    public void setReceivedErrorFromDevice(boolean receivedErrorFromDevice) {
        this.receivedErrorFromDevice = receivedErrorFromDevice;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" +
                "accepted=" + accepted +
                ", complete=" + complete +
                ", criticalBattery=" + criticalBattery +
                ", nukiId=" + nukiId +
                "{error=" + error + " (" + detailedErrorState +
                "), generatedBy=" + generatedBy +
                ", receivedErrorFromDevice=" + receivedErrorFromDevice +
                ", transactionId=" + transactionId +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.accepted ? (byte) 1 : (byte) 0);
        dest.writeByte(this.complete ? (byte) 1 : (byte) 0);
        dest.writeByte(this.criticalBattery ? (byte) 1 : (byte) 0);
        // Unlike the flags, the action code is written as a raw byte, and readByte returns it
        // unchanged.
        dest.writeByte(this.desiredAction);
        dest.writeByte(this.receivedErrorFromDevice ? (byte) 1 : (byte) 0);
        writeBaseToParcel(dest, flags);
    }

    public DoorLockActionResult() {
    }

    public DoorLockActionResult(Parcel in) {
        // Each readByte consumes one of the five bytes written in writeToParcel, in the same
        // order. Reading them in any other order would swap the flags.
        this.accepted = in.readByte() != 0;
        this.complete = in.readByte() != 0;
        this.criticalBattery = in.readByte() != 0;
        this.desiredAction = in.readByte();
        this.receivedErrorFromDevice = in.readByte() != 0;
        readBaseFromParcel(in);
    }
}
