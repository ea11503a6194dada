/*
 * Marks a plain geofence exit, which FenceEvent.create builds when the awareness-exit flag is not
 * set, and parcels the nuki id and location.
 */
package io.obdavia.fencing_v2.event;

import android.os.Parcel;

public class ExitEvent extends FenceEvent {

    public ExitEvent() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Same order as FenceEvent.writeFieldsToParcel, which readFromParcel in the Parcel
        // constructor expects.
        out.writeInt(nukiId);
        out.writeParcelable(location, 0);
    }

    public static final Creator<ExitEvent> CREATOR = new Creator<ExitEvent>() {
        @Override
        public ExitEvent createFromParcel(Parcel in) {
            return new ExitEvent(in);
        }

        @Override
        public ExitEvent[] newArray(int size) {
            return new ExitEvent[size];
        }
    };

    public ExitEvent(Parcel in) {
        readFromParcel(in);
    }
}
