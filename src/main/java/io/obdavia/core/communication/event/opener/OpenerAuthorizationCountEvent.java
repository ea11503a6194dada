/*
 * Reports a count of opener authorization entries as an event; writeToParcel puts the count before
 * the shared Event data, and the Parcel constructor reads them in that same order.
 */
package io.obdavia.core.communication.event.opener;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.event.Event;

public class OpenerAuthorizationCountEvent extends Event {

    public static final Parcelable.Creator<OpenerAuthorizationCountEvent> CREATOR = new Parcelable.Creator<OpenerAuthorizationCountEvent>() {
        @Override
        public OpenerAuthorizationCountEvent createFromParcel(Parcel source) {
            return new OpenerAuthorizationCountEvent(source);
        }

        @Override
        public OpenerAuthorizationCountEvent[] newArray(int size) {
            return new OpenerAuthorizationCountEvent[size];
        }
    };

    public int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(count);

        writeBaseToParcel(dest, flags);
    }

    public OpenerAuthorizationCountEvent() {}

    public OpenerAuthorizationCountEvent(Parcel in) {
        // This is read first because writeToParcel writes the count before calling
        // writeBaseToParcel; swapping the two lines would take the count from the base data.
        count = in.readInt();

        readFromParcel(in);
    }

    @Override
    public String getEventName() {
        return "io.obdavia.EVENT_OPENER_AUTHORIZATION_COUNT";
    }
}
