/*
 * Holds an entry count and three log status flags as a parcelable Event. The fields are serialized
 * as byte, int, byte, byte, ahead of the base Event data. The Parcel constructor reads them back
 * in that same order before the base.
 */
package io.obdavia.core.communication.event.door;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.event.Event;

/**
 * Event that carries the log state: the enabled flag, the entry count, and the archived and
 * overflow flags (the door's door sensor is enabled, and it logs the sensor's events).
 */
public class DoorLogEntryCountEvent extends Event {

	//message specific data
	public boolean enabled;
	/**
	 * Stored as a plain int with no bound, so a negative or zero count passes through unchanged.
	 */
	public int logEntryCount;
	public boolean archived;
	public boolean overflow;

	@Override
	public String getEventName() {
		return "io.obdavia.EVENT_DOOR_LOG_ENTRY_COUNT";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public int getLogEntryCount() {
		return logEntryCount;
	}

	public boolean isArchived() {
		return archived;
	}

	public boolean isOverflow() {
		return overflow;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setLogEntryCount(int logEntryCount) {
		this.logEntryCount = logEntryCount;
	}

	public void setArchived(boolean archived) {
		this.archived = archived;
	}

	public void setOverflow(boolean overflow) {
		this.overflow = overflow;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each flag becomes one byte, 1 for true and 0 for false. With the int count, this section
		// of the parcel is laid out as enabled, count, archived, overflow.
		dest.writeByte((byte) (enabled ? 1 : 0));
		dest.writeInt(logEntryCount);
		dest.writeByte((byte) (archived ? 1 : 0));
		dest.writeByte((byte) (overflow ? 1 : 0));
		// write super class
		writeBaseToParcel(dest, flags);
	}

	public static final Parcelable.Creator<DoorLogEntryCountEvent> CREATOR = new Parcelable.Creator<DoorLogEntryCountEvent>() {
		@Override
		public DoorLogEntryCountEvent createFromParcel(Parcel in) {
			return new DoorLogEntryCountEvent(in);
		}

		@Override
		public DoorLogEntryCountEvent[] newArray(int size) {
			return new DoorLogEntryCountEvent[size];
		}
	};

	public DoorLogEntryCountEvent() {
		super();
	}

	public DoorLogEntryCountEvent(Parcel in) {
		super();
		// Any nonzero byte decodes to true, so a byte of 2 or -1 still reads as set.
		enabled = in.readByte() != 0;
		logEntryCount = in.readInt();
		archived = in.readByte() != 0;
		overflow = in.readByte() != 0;
		// read super class
		readFromParcel(in);
	}
}
