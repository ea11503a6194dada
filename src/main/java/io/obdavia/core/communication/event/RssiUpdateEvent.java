/*
 * Event carrying a signal strength reading as an int, created only from a Parcel.
 */
package io.obdavia.core.communication.event;

import android.os.Parcel;
import android.os.Parcelable;

public class RssiUpdateEvent extends Event {

    public int rssi;

    public RssiUpdateEvent(Parcel parcel) {
        // rssi is read before the base fields because writeToParcel writes it first; the two
        // orders must change together.
        rssi = parcel.readInt();
        readFromParcel(parcel);
    }

    @Override
    public String getEventName() {
        return "io.obdavia.EVENT_RSSI_CHANGED";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(rssi);
        writeBaseToParcel(parcel, flags);
    }

    /**
     * Android rebuilds the event from a Parcel through this creator.
     */
    public static final Parcelable.Creator<RssiUpdateEvent> CREATOR = new Parcelable.Creator<RssiUpdateEvent>() {

        @Override
        public RssiUpdateEvent createFromParcel(Parcel parcel) {
            return new RssiUpdateEvent(parcel);
        }

        @Override
        public RssiUpdateEvent[] newArray(int size) {
            return new RssiUpdateEvent[size];
        }
    };
}
