/*
 * Marks a geofence entry for one nuki and parcels its nuki id and location through the FenceEvent
 * helpers, so writing and reading share one field order.
 */
package io.obdavia.fencing_v2.event;

import android.os.Parcel;

public class EnterEvent extends FenceEvent {

    public EnterEvent() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        writeFieldsToParcel(out, flags);
    }

    public static final Creator<EnterEvent> CREATOR = new Creator<EnterEvent>() {
        @Override
        public EnterEvent createFromParcel(Parcel in) {
            return new EnterEvent(in);
        }

        @Override
        public EnterEvent[] newArray(int size) {
            return new EnterEvent[size];
        }
    };

    /**
     * Restores nukiId and location through readFromParcel, mirroring writeFieldsToParcel.
     */
    public EnterEvent(Parcel in) {readFromParcel(in);}
}
