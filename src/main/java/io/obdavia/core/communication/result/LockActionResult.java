/*
 * Reports the outcome of a lock action request and parcels it for delivery. Setters record whether
 * the device accepted and completed the action, an optional critical-battery flag, the requested
 * action as a byte, and whether the device answered with an error. writeToParcel writes these five
 * values ahead of the inherited base fields, and the Parcel constructor reads them back in the
 * same order.
 */
package io.obdavia.core.communication.result;

import android.os.Parcel;
import android.os.Parcelable;

public class LockActionResult extends SecureResult {

    public static final Parcelable.Creator<LockActionResult> CREATOR = new Parcelable.Creator<LockActionResult>() {

        @Override
        public LockActionResult createFromParcel(final Parcel source) {
            return new LockActionResult(source);
        }

        @Override
        public LockActionResult[] newArray(final int size) {
            return new LockActionResult[size];
        }
    };
    private boolean accepted = false;
    private boolean complete = false;
    /**
     * Boxed so that it has three states, null, true or false; it starts as null.
     */
    private Boolean criticalBattery = null;
    private byte desiredAction = 0;
    private boolean receivedErrorFromDevice = false;

    public LockActionResult() {

    }

    public LockActionResult(Parcel in) {
        this.accepted = in.readByte() != 0;
        this.complete = in.readByte() != 0;
        // readValue returns the Boolean or null exactly as writeValue stored it, so a null
        // criticalBattery stays null after parcelling.
        this.criticalBattery = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.desiredAction = in.readByte();
        this.receivedErrorFromDevice = in.readByte() != 0;
        readBaseFromParcel(in);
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

    public void setAccepted(final boolean accepted) {
        this.accepted = accepted;
    }

    public void setComplete(final boolean complete) {
        this.complete = complete;
    }

    public void setCriticalBattery(final Boolean criticalBattery) {
        this.criticalBattery = criticalBattery;
    }

    public void setDesiredAction(final byte desiredAction) {
        this.desiredAction = desiredAction;
    }

    public void setReceivedErrorFromDevice(final boolean receivedErrorFromDevice) {
        this.receivedErrorFromDevice = receivedErrorFromDevice;
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_LOCK_ACTION_RESULT";
    }

    @Override
    public String toString() {
        // Combines this class's flags with the inherited nukiId, error, detailedErrorState,
        // generatedBy and transactionId. For example, an accepted and complete result with no
        // error prints accepted=true, complete=true and error=false (500), because
        // detailedErrorState still holds its default.
        return this.getClass().getSimpleName() + "{" + "accepted=" + this.accepted + ", complete=" + this.complete + ", criticalBattery=" + this.criticalBattery + ", nukiId=" + this.nukiId + "{" + "error=" + this.error + " (" + this.detailedErrorState + "), generatedBy=" + this.generatedBy + ", receivedErrorFromDevice=" + this.receivedErrorFromDevice + ", transactionId=" + this.transactionId + "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout the Parcel constructor expects; desiredAction is written
        // as a raw byte with no conversion.
        dest.writeByte((byte) (this.accepted ? 1 : 0));
        dest.writeByte((byte) (this.complete ? 1 : 0));
        dest.writeValue(this.criticalBattery);
        dest.writeByte(this.desiredAction);
        dest.writeByte((byte) (this.receivedErrorFromDevice ? 1 : 0));
        writeBaseToParcel(dest, flags);
    }
}
