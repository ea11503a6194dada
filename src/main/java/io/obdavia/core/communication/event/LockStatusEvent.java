/*
 * Event with a single boolean status, parcelled as one byte before the base fields.
 */
package io.obdavia.core.communication.event;

import android.os.Parcel;
import android.os.Parcelable;

public class LockStatusEvent extends Event {

    public boolean status;

    /**
     * The no-argument form leaves status false and all base fields zero until they are set.
     */
    public LockStatusEvent() {
    }

    public LockStatusEvent(Parcel parcel) {
        // Any nonzero byte reads as true; writeToParcel only writes 1 or 0.
        status = parcel.readByte() != 0;
        readFromParcel(parcel);
    }

    @Override
    public String getEventName() {
        return "io.obdavia.EVENT_LOCK_ACTION_STATUS";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The byte goes first so the parcel constructor can read it before calling readFromParcel.
        parcel.writeByte((byte) (status ? 1 : 0));
        writeBaseToParcel(parcel, flags);
    }

    public static final Parcelable.Creator<LockStatusEvent> CREATOR = new Parcelable.Creator<LockStatusEvent>() {

        @Override
        public LockStatusEvent createFromParcel(Parcel parcel) {
            return new LockStatusEvent(parcel);
        }

        @Override
        public LockStatusEvent[] newArray(int size) {
            return new LockStatusEvent[size];
        }
    };

}
