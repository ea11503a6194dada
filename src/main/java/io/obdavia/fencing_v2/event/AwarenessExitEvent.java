/*
 * Marks a geofence exit that FenceEvent.create builds when the awareness-exit flag is set, and
 * parcels the inherited nuki id and location.
 */
package io.obdavia.fencing_v2.event;

import android.os.Parcel;

public class AwarenessExitEvent extends FenceEvent {
    public AwarenessExitEvent() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes nukiId and then location inline, the same order FenceEvent.readFromParcel uses in
        // the Parcel constructor.
        out.writeInt(nukiId);
        out.writeParcelable(location, 0);
    }

    public static final Creator<AwarenessExitEvent> CREATOR = new Creator<AwarenessExitEvent>() {
        @Override
        public AwarenessExitEvent createFromParcel(Parcel in) {
            return new AwarenessExitEvent(in);
        }

        @Override
        public AwarenessExitEvent[] newArray(int size) {
            return new AwarenessExitEvent[size];
        }
    };

    public AwarenessExitEvent(Parcel in) {readFromParcel(in);}
}
