/*
 * Parcelable event reporting whether a lock action succeeded, as a single flag written before the
 * base Event data and read back in that order.
 */
package io.obdavia.core.communication.event.opener;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.event.Event;

public class OpenerLockStatusEvent extends Event {

    public boolean lockActionSuccess;

    public boolean getLockActionSuccess() {
        return lockActionSuccess;
    }

    public void setLockActionSuccess(boolean lockActionSuccess) {
        this.lockActionSuccess = lockActionSuccess;
    }

    @Override
    public String getEventName() {
        return "io.obdavia.EVENT_OPENER_LOCK_ACTION_STATUS";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flag becomes one byte, 1 for success and 0 otherwise, ahead of the base data.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (this.lockActionSuccess ? 1 : 0));

        writeBaseToParcel(dest, flags);
    }

    public OpenerLockStatusEvent() {}

    /**
     * Any nonzero byte reads as true; the base class then reads whatever follows.
     */
    public OpenerLockStatusEvent(Parcel in) {
        lockActionSuccess = in.readByte() != 0;

        readFromParcel(in);
    }

    public static final Parcelable.Creator<OpenerLockStatusEvent> CREATOR = new Parcelable.Creator<OpenerLockStatusEvent>() {
        public OpenerLockStatusEvent createFromParcel(Parcel source) {
            return new OpenerLockStatusEvent(source);
        }

        public OpenerLockStatusEvent[] newArray(int size) {
            return new OpenerLockStatusEvent[size];
        }
    };
}
