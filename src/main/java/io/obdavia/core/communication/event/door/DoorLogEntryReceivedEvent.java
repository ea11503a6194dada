/*
 * Carries one LogEntry, possibly of a subclass, through an Android Parcel. The base Event data is
 * written first, then the entry's runtime class name, then the entry itself. The Parcel
 * constructor reads in the same order and uses the recorded name to find a class loader for the
 * entry.
 */
package io.obdavia.core.communication.event.door;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.event.Event;
import io.obdavia.core.communication.result.LogEntry;

import org.apache.log4j.Logger;

public class DoorLogEntryReceivedEvent extends Event {

	/**
	 * Used only to report a failed read of the parceled entry.
	 */
	private static final Logger logger = Logger.getLogger(DoorLogEntryReceivedEvent.class);

	//message specific data
	public LogEntry logEntry;

	@Override
	public String getEventName() {
		return "io.obdavia.EVENT_DOOR_LOG_ENTRY_RECEIVED";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public LogEntry getLogEntry() {
		return logEntry;
	}

	public void setLogEntry(LogEntry logEntry) {
		this.logEntry = logEntry;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// write super class
		writeBaseToParcel(dest, flags);
		// Records the concrete class name so the reader can load a LogEntry subclass. For a null
		// entry, LogEntry's own name is written and writeParcelable stores a null marker.
		dest.writeString((logEntry != null ? logEntry.getClass() : LogEntry.class).getName());
		dest.writeParcelable(logEntry, flags);
	}

	public static final Parcelable.Creator<DoorLogEntryReceivedEvent> CREATOR = new Parcelable.Creator<DoorLogEntryReceivedEvent>() {
		@Override
		public DoorLogEntryReceivedEvent createFromParcel(Parcel in) {
			return new DoorLogEntryReceivedEvent(in);
		}

		@Override
		public DoorLogEntryReceivedEvent[] newArray(int size) {
			return new DoorLogEntryReceivedEvent[size];
		}
	};

	public DoorLogEntryReceivedEvent() {
		super();
	}

	public DoorLogEntryReceivedEvent(Parcel in) {
		super();
		// read super class
		readFromParcel(in);
		// The base fields are already read at this point, so a failure here leaves them intact.
		// Any exception, such as an unknown class name, is logged and logEntry stays null.
		try {
			String logClassName = in.readString();
			logEntry = in.readParcelable(Class.forName(logClassName).getClassLoader());
		} catch (Exception e) {
			logger.error("could not read parceled object", e);
		}
	}
}
