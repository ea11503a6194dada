/*
 * Result of a lock action sent to an opener, on top of the SecureResult base fields. It records
 * whether the device accepted the request, whether the action completed, whether the device
 * reported an error, an optional critical-battery flag and the requested action code. Fields are
 * set one by one through setters and then parcelled. writeToParcel and the Parcel constructor walk
 * the five fields in the same order before the base block. toString gives a log line with the
 * flags and the inherited error, origin and id fields.
 */
package io.obdavia.core.communication.result.opener;

import android.os.Parcel;

import io.obdavia.core.communication.result.SecureResult;

public class OpenerLockActionResult extends SecureResult {

    public static final Creator<OpenerLockActionResult> CREATOR = new Creator<OpenerLockActionResult>() {
        @Override
        public OpenerLockActionResult createFromParcel(Parcel source) {
            return new OpenerLockActionResult(source);
        }

        @Override
        public OpenerLockActionResult[] newArray(int size) {
            return new OpenerLockActionResult[size];
        }
    };

    private boolean accepted = false;
    private boolean complete = false;
    /**
     * null means no battery state was set. writeValue/readValue carry the null through the parcel
     * unchanged, while a set value comes back as Boolean true or false.
     */
    private Boolean criticalBattery = null;
    /**
     * Raw action code, stored and parcelled as one byte with no range check; it is 0 when never
     * set.
     */
    private byte desiredAction = (byte) 0;
    private boolean receivedErrorFromDevice = false;

    public OpenerLockActionResult() {
    }

    public OpenerLockActionResult(Parcel in) {
        // The order accepted, complete, criticalBattery, desiredAction, receivedErrorFromDevice
        // must match writeToParcel exactly, since Parcel reads are positional.
        this.accepted = in.readByte() != 0;
        this.complete = in.readByte() != 0;
        this.criticalBattery = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.desiredAction = in.readByte();
        this.receivedErrorFromDevice = in.readByte() != 0;
        readBaseFromParcel(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_OPENER_LOCK_ACTION_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isAccepted() {
        return this.accepted;
    }

    public boolean isComplete() {
        return this.complete;
    }

    public boolean isReceivedErrorFromDevice() {
        return this.receivedErrorFromDevice;
    }

    public void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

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
        return this.getClass().getSimpleName() + "{" +
                "accepted=" + this.accepted +
                ", complete=" + this.complete +
                ", criticalBattery=" + this.criticalBattery +
                ", nukiId=" + this.nukiId +
                "{error=" + this.error +
                " (" + this.detailedErrorState + ")" +
                ", generatedBy=" + this.generatedBy +
                ", receivedErrorFromDevice=" + this.receivedErrorFromDevice +
                ", transactionId=" + this.transactionId +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.accepted ? (byte) 1 : (byte) 0);
        dest.writeByte(this.complete ? (byte) 1 : (byte) 0);
        dest.writeValue(this.criticalBattery);
        dest.writeByte(this.desiredAction);
        dest.writeByte(this.receivedErrorFromDevice ? (byte) 1 : (byte) 0);
        writeBaseToParcel(dest, flags);
    }
}
