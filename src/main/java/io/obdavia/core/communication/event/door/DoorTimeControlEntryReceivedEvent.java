/*
 * Wraps a single TimeControlEntry in a parcelable Event. It writes the base Event data and then
 * the entry with writeValue. The Parcel constructor reads the base and then the entry with
 * readValue, using TimeControlEntry's class loader.
 */
package io.obdavia.core.communication.event.door;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.event.Event;
import io.obdavia.core.communication.result.TimeControlEntry;

public class DoorTimeControlEntryReceivedEvent extends Event {

	//message specific data
	public TimeControlEntry timeControlEntry;

	@Override
	public String getEventName() {
		return "io.obdavia.EVENT_DOOR_TIME_CONTROL_ENTRY_RECEIVED";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public TimeControlEntry getTimeControlEntry() {
		return timeControlEntry;
	}

	public void setTimeControlEntry(TimeControlEntry timeControlEntry) {
		this.timeControlEntry = timeControlEntry;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// write super class
		writeBaseToParcel(dest, flags);
		// writeValue tags the value's type, so a null entry is allowed and is read back as null.
		dest.writeValue(timeControlEntry);
	}

	public static final Parcelable.Creator<DoorTimeControlEntryReceivedEvent> CREATOR = new Parcelable.Creator<DoorTimeControlEntryReceivedEvent>() {
		@Override
		public DoorTimeControlEntryReceivedEvent createFromParcel(Parcel in) {
			return new DoorTimeControlEntryReceivedEvent(in);
		}

		@Override
		public DoorTimeControlEntryReceivedEvent[] newArray(int size) {
			return new DoorTimeControlEntryReceivedEvent[size];
		}
	};

	public DoorTimeControlEntryReceivedEvent() {
		super();
	}

	public DoorTimeControlEntryReceivedEvent(Parcel in) {
		super();
		// read super class
		readFromParcel(in);
		// The class loader lets readValue find the entry's class; the cast expects this slot to
		// hold a TimeControlEntry or null.
		timeControlEntry = (TimeControlEntry) in.readValue(TimeControlEntry.class.getClassLoader());
	}
}
