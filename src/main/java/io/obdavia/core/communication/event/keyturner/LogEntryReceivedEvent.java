/*
 * Carries one received log entry of any Parcelable type, with the device id, transaction id and
 * channel set in the constructor. Parceling writes the shared Event data first, then the entry's
 * runtime class name, then the entry. The Parcel constructor reads them back in that order and
 * uses the named class's loader to rebuild the entry.
 */
package io.obdavia.core.communication.event.keyturner;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.event.Event;

import org.apache.log4j.Logger;

public class LogEntryReceivedEvent extends Event {

    public Parcelable entry;

    public static final Parcelable.Creator<LogEntryReceivedEvent> CREATOR = new Parcelable.Creator<LogEntryReceivedEvent>() {
        @Override
        public LogEntryReceivedEvent createFromParcel(Parcel source) {
            return new LogEntryReceivedEvent(source);
        }

        @Override
        public LogEntryReceivedEvent[] newArray(int size) {
            return new LogEntryReceivedEvent[size];
        }
    };

    public LogEntryReceivedEvent(int nukiId, int transactionId, Parcelable entry, int channel) {
        this.entry = entry;

        setNukiId(nukiId);
        setTransactionId(transactionId);
        setChannel(channel);
    }

    public LogEntryReceivedEvent() {}

    public LogEntryReceivedEvent(Parcel in) {
        readFromParcel(in);

        try {
            // The class name written by writeToParcel picks the loader, so the entry can be any
            // Parcelable class this process can load.
            ClassLoader classLoader = Class.forName(in.readString()).getClassLoader();
            this.entry = in.readParcelable(classLoader);
        } catch (Exception e) {
            Logger.getLogger(LogEntryReceivedEvent.class).error("could not read parceled object", e);
        }
    }

    public Parcelable getEntry() {
        return entry;
    }

    public void setEntry(Parcelable entry) {
        this.entry = entry;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeBaseToParcel(dest, flags);

        // The name must come before the entry because the Parcel constructor needs it to choose a
        // class loader before reading.
        dest.writeString(entry.getClass().getName());
        dest.writeParcelable(entry, flags);
    }

    @Override
    public String getEventName() {
        return "io.obdavia.EVENT_LOG_ENTRY_RECEIVED";
    }
}
