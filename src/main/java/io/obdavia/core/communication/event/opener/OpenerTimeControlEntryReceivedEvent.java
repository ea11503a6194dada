/*
 * Parcelable event wrapping one TimeControlEntry; like the log entry event, it writes the base
 * Event data first and the entry after, and the Parcel constructor reads them in that order.
 */
package io.obdavia.core.communication.event.opener;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.event.Event;
import io.obdavia.core.communication.result.TimeControlEntry;

public class OpenerTimeControlEntryReceivedEvent extends Event {

    public TimeControlEntry timeControlEntry;

    public TimeControlEntry getTimeControlEntry() {
        return timeControlEntry;
    }

    public void setTimeControlEntry(TimeControlEntry timeControlEntry) {
        this.timeControlEntry = timeControlEntry;
    }

    @Override
    public String getEventName() {
        return "io.obdavia.EVENT_OPENER_TIME_CONTROL_ENTRY_RECEIVED";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The base data precedes the entry here, the reverse of most events in this package, so the
     * constructor must call readFromParcel before reading the entry.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeBaseToParcel(dest, flags);
        // writeValue tags the value with its type, so a null entry round-trips as null.
        dest.writeValue(timeControlEntry);
    }

    public OpenerTimeControlEntryReceivedEvent() {}

    /**
     * The TimeControlEntry class loader is passed so readValue can find that class; the cast also
     * accepts null.
     */
    public OpenerTimeControlEntryReceivedEvent(Parcel in) {
        readFromParcel(in);

        timeControlEntry = (TimeControlEntry) in.readValue(TimeControlEntry.class.getClassLoader());
    }

    public static final Parcelable.Creator<OpenerTimeControlEntryReceivedEvent> CREATOR = new Parcelable.Creator<OpenerTimeControlEntryReceivedEvent>() {
        public OpenerTimeControlEntryReceivedEvent createFromParcel(Parcel source) {
            return new OpenerTimeControlEntryReceivedEvent(source);
        }

        public OpenerTimeControlEntryReceivedEvent[] newArray(int size) {
            return new OpenerTimeControlEntryReceivedEvent[size];
        }
    };
}
