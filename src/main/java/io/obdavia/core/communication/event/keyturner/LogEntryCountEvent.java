package io.obdavia.core.communication.event.keyturner;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.event.Event;

/**
 * Carries the log feature state reported for one device. The flags and count travel through a
 * Parcel, so the field order written in writeToParcel must match the read order in the Parcel
 * constructor.
 */
public class LogEntryCountEvent extends Event {
    public boolean enabled;
    public int count;
    public boolean circular;
    public boolean persistent;

    public static final Parcelable.Creator<LogEntryCountEvent> CREATOR = new Parcelable.Creator<LogEntryCountEvent>() {
        @Override
        public LogEntryCountEvent createFromParcel(Parcel source) {
            return new LogEntryCountEvent(source);
        }

        @Override
        public LogEntryCountEvent[] newArray(int size) {
            return new LogEntryCountEvent[size];
        }
    };

    /**
     * state of the log/history feature
     */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * number of log entries that can be fetched
     */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * the lock's door sensor is enabled (the log count's third byte)
     */
    public boolean getCircular() {
        return circular;
    }

    public void setCircular(boolean circular) {
        this.circular = circular;
    }

    /**
     * the lock logs its door sensor's events (the log count's fourth byte)
     */
    public boolean getPersistent() {
        return persistent;
    }

    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is one byte, 1 or 0. The reader treats any non-zero byte as true.
        dest.writeByte(enabled ? (byte) 1 : (byte) 0);
        dest.writeInt(count);
        dest.writeByte(circular ? (byte) 1 : (byte) 0);
        dest.writeByte(persistent ? (byte) 1 : (byte) 0);

        // The subclass fields go first and the base fields last. The Parcel constructor reads them
        // in that same order, and swapping either side shifts every value.
        writeBaseToParcel(dest, flags);
    }

    /**
     * circular and persistent (the door sensor flags) are not taken here, so they stay false unless set afterwards.
     */
    public LogEntryCountEvent(int nukiId, int transactionId, boolean enabled, int count, int channel) {
        this.enabled = enabled;
        this.count = count;

        setNukiId(nukiId);
        setTransactionId(transactionId);
        setChannel(channel);
    }

    public LogEntryCountEvent() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote: enabled, count, circular, persistent, then
     * the base fields.
     */
    public LogEntryCountEvent(Parcel in) {
        this.enabled = in.readByte() != 0;
        this.count = in.readInt();
        this.circular = in.readByte() != 0;
        this.persistent = in.readByte() != 0;

        readFromParcel(in);
    }

    @Override
    public String getEventName() {
        return "io.obdavia.EVENT_LOG_STATE_COUNT";
    }
}
