/*
 * Event with no payload whose only content is its event name. Neither the parcel constructor nor
 * writeToParcel touches the inherited nukiId, channel or transactionId, so after a round trip
 * through a Parcel those fields hold their default zero.
 */
package io.obdavia.core.communication.event;

import android.os.Parcel;
import android.os.Parcelable;

public class AppIdChangedEvent extends Event {

    public AppIdChangedEvent() {
    }
    
    public AppIdChangedEvent(Parcel parcel) {
    }

    @Override
    public String getEventName() {
        return "io.obdavia.EVENT_NEW_APP_ID_PROVIDED";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }

    public static final Parcelable.Creator<AppIdChangedEvent> CREATOR = new Parcelable.Creator<AppIdChangedEvent>() {

        @Override
        public AppIdChangedEvent createFromParcel(Parcel parcel) {
            return new AppIdChangedEvent(parcel);
        }

        @Override
        public AppIdChangedEvent[] newArray(int size) {
            return new AppIdChangedEvent[size];
        }
    };
}
