/*
 * Parcelable event carrying one int, the number of time control entries, written before the base
 * Event data; with no getter, readers use the public entryCount field.
 */
package io.obdavia.core.communication.event.opener;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.event.Event;

public class OpenerTimeControlEntryCountEvent extends Event {

    public int entryCount;

    public void setEntryCount(int value) {
        this.entryCount = value;
    }

    @Override
    public String getEventName() {
        return "io.obdavia.EVENT_OPENER_TIME_CONTROL_COUNT_RECEIVED";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The count precedes the base data, matching the read order in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(entryCount);
        writeBaseToParcel(dest, flags);
    }

    public OpenerTimeControlEntryCountEvent() {}

    /**
     * Reads the count first, then passes the parcel to the base class for the rest.
     */
    public OpenerTimeControlEntryCountEvent(Parcel source) {
        this.entryCount = source.readInt();

        this.readFromParcel(source);
    }


    public static final Parcelable.Creator<OpenerTimeControlEntryCountEvent> CREATOR = new Parcelable.Creator<OpenerTimeControlEntryCountEvent>() {
        public OpenerTimeControlEntryCountEvent createFromParcel(Parcel source) {
            return new OpenerTimeControlEntryCountEvent(source);
        }

        public OpenerTimeControlEntryCountEvent[] newArray(int size) {
            return new OpenerTimeControlEntryCountEvent[size];
        }
    };
}
