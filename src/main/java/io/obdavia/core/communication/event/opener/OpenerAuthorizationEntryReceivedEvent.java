/*
 * Carries one DeviceAuthEntry as an event; the entry is written as a Parcelable ahead of the
 * shared Event data, and the Parcel constructor reads both back in the same order.
 */
package io.obdavia.core.communication.event.opener;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.event.Event;
import io.obdavia.core.communication.result.DeviceAuthEntry;

public class OpenerAuthorizationEntryReceivedEvent extends Event {

    public static final Parcelable.Creator<OpenerAuthorizationEntryReceivedEvent> CREATOR = new Parcelable.Creator<OpenerAuthorizationEntryReceivedEvent>() {
        @Override
        public OpenerAuthorizationEntryReceivedEvent createFromParcel(Parcel source) {
            return new OpenerAuthorizationEntryReceivedEvent(source);
        }

        @Override
        public OpenerAuthorizationEntryReceivedEvent[] newArray(int size) {
            return new OpenerAuthorizationEntryReceivedEvent[size];
        }
    };

    public DeviceAuthEntry entry;

    public DeviceAuthEntry getEntry() {
        return entry;
    }

    public void setEntry(DeviceAuthEntry entry) {
        this.entry = entry;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the entry's class name before its contents; a null entry is
        // written as null and read back as null.
        dest.writeParcelable(entry, flags);

        writeBaseToParcel(dest, flags);
    }

    public OpenerAuthorizationEntryReceivedEvent() {}

    public OpenerAuthorizationEntryReceivedEvent(Parcel in) {
        // DeviceAuthEntry's class loader is used to find the class named in the parcel when the
        // entry is recreated.
        entry = in.readParcelable(DeviceAuthEntry.class.getClassLoader());

        readFromParcel(in);
    }

    @Override
    public String getEventName() {
        return "io.obdavia.EVENT_OPENER_AUTHORIZATION_ENTRY_RECEIVED";
    }
}
