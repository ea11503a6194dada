/*
 * Carries a single TimeControlEntry as an event; parceling writes the shared Event data, then the
 * entry through writeValue, and the Parcel constructor reads both back in the same order.
 */
package io.obdavia.core.communication.event.keyturner;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.event.Event;
import io.obdavia.core.communication.result.TimeControlEntry;

public class TimeControlEntryReceivedEvent extends Event {
	
	public TimeControlEntry entry;

    public static final Parcelable.Creator<TimeControlEntryReceivedEvent> CREATOR = new Parcelable.Creator<TimeControlEntryReceivedEvent>() {
        @Override
        public TimeControlEntryReceivedEvent createFromParcel(Parcel source) {
            return new TimeControlEntryReceivedEvent(source);
        }

        @Override
        public TimeControlEntryReceivedEvent[] newArray(int size) {
            return new TimeControlEntryReceivedEvent[size];
        }
    };
	
	public TimeControlEntry getEntry() {
		return entry;
	}

	public void setEntry(TimeControlEntry entry) {
		this.entry = entry;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
        writeBaseToParcel(dest, flags);

		// writeValue writes a type tag before the value, so a null entry is written too and comes
		// back as null.
		dest.writeValue(entry);
	}
	
	public TimeControlEntryReceivedEvent() {}
	
	public TimeControlEntryReceivedEvent(Parcel in) {
        readFromParcel(in);

		// TimeControlEntry's class loader lets readValue rebuild the entry; the cast expects the
		// value written here to be a TimeControlEntry or null.
		entry = (TimeControlEntry) in.readValue(TimeControlEntry.class.getClassLoader());
	}


	@Override
	public String getEventName() {
		return "io.obdavia.EVENT_TIME_CONTROL_ENTRY_RECEIVED";
	}
}
