/*
 * Parcelable event carrying an enabled flag and a log entry count, written in that order before
 * the base Event data and read back the same way through CREATOR.
 */
package io.obdavia.core.communication.event.opener;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.event.Event;

public class OpenerLogEntryCountEvent extends Event {

    public boolean enabled;
    public int logEntryCount;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getLogEntryCount() {
        return logEntryCount;
    }

    public void setLogEntryCount(int logEntryCount) {
        this.logEntryCount = logEntryCount;
    }

    @Override
    public String getEventName() {
        return "io.obdavia.EVENT_OPENER_LOG_ENTRY_COUNT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * enabled goes out as a byte of 1 or 0, then the count as an int, then the base data; the
     * constructor reads in the same order, so reordering here requires reordering there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (this.enabled ? 1 : 0));
        dest.writeInt(this.logEntryCount);

        writeBaseToParcel(dest, flags);
    }

    public OpenerLogEntryCountEvent() {}

    /**
     * A nonzero first byte means enabled; for example, a byte 1 followed by the int 25 yields
     * enabled=true and logEntryCount=25.
     */
    public OpenerLogEntryCountEvent(Parcel in) {
        enabled = in.readByte() != 0;
        logEntryCount = in.readInt();

        readFromParcel(in);
    }

    public static final Parcelable.Creator<OpenerLogEntryCountEvent> CREATOR = new Parcelable.Creator<OpenerLogEntryCountEvent>() {
        public OpenerLogEntryCountEvent createFromParcel(Parcel source) {
            return new OpenerLogEntryCountEvent(source);
        }

        public OpenerLogEntryCountEvent[] newArray(int size) {
            return new OpenerLogEntryCountEvent[size];
        }
    };
}
