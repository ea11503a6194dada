/*
 * Parcelable event holding one log entry of any Parcelable type. Unlike most events here, it
 * writes the base Event data first, then the entry's class name, then the entry itself. The Parcel
 * constructor reads in that same order and uses the class name to pick a class loader for the
 * entry.
 */
package io.obdavia.core.communication.event.opener;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.event.Event;

import org.apache.log4j.Logger;

public class OpenerLogEntryReceivedEvent extends Event {

    public Parcelable logEntry;

    public Parcelable getLogEntry() {
        return logEntry;
    }

    public void setLogEntry(Parcelable logEntry) {
        this.logEntry = logEntry;
    }

    @Override
    public String getEventName() {
        return "io.obdavia.EVENT_OPENER_LOG_ENTRY_RECEIVED";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeBaseToParcel(dest, flags);

        // The class name is written so the reader can load the entry's class; for a null entry the
        // name of the Parcelable interface is written instead, and writeParcelable writes a null
        // marker.
        dest.writeString((logEntry != null ? logEntry.getClass() : Parcelable.class).getName());
        dest.writeParcelable(logEntry, flags);
    }

    public OpenerLogEntryReceivedEvent() {}

    public OpenerLogEntryReceivedEvent(Parcel in) {
        readFromParcel(in);

        // Any failure, such as an unknown class name, is logged and leaves logEntry null instead
        // of throwing out of the constructor.
        try {
            Class<?> cls = Class.forName(in.readString());
            logEntry = in.readParcelable(cls.getClassLoader());
        } catch (Exception ex) {
            Logger.getLogger(OpenerLogEntryReceivedEvent.class).error("could not read parceled object", ex);
        }
    }

    public static final Parcelable.Creator<OpenerLogEntryReceivedEvent> CREATOR = new Parcelable.Creator<OpenerLogEntryReceivedEvent>() {
        public OpenerLogEntryReceivedEvent createFromParcel(Parcel source) {
            return new OpenerLogEntryReceivedEvent(source);
        }

        public OpenerLogEntryReceivedEvent[] newArray(int size) {
            return new OpenerLogEntryReceivedEvent[size];
        }
    };
}
