/*
 * Wraps one KeypadAuthEntry in a parcelable Event. The entry is written with Parcel.writeValue
 * ahead of the base Event data. The Parcel constructor reads it back with readValue, using
 * KeypadAuthEntry's class loader, and then reads the base.
 */
package io.obdavia.core.communication.event.door;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.event.Event;
import io.obdavia.core.communication.result.KeypadAuthEntry;

public class DoorKeypadCodeReceivedEvent extends Event {

	//message specific data
	public KeypadAuthEntry keypadAuthEntry;

	@Override
	public String getEventName() {
		return "io.obdavia.EVENT_DOOR_KEYPAD_CODE_RECEIVED";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public KeypadAuthEntry getKeypadAuthEntry() {
		return keypadAuthEntry;
	}

	public void setKeypadAuthEntry(KeypadAuthEntry keypadAuthEntry) {
		this.keypadAuthEntry = keypadAuthEntry;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeValue writes a type tag before the value, so a null entry is recorded as null and
		// readValue returns null for it.
		dest.writeValue(keypadAuthEntry);
		// write super class
		writeBaseToParcel(dest, flags);
	}

	public static final Parcelable.Creator<DoorKeypadCodeReceivedEvent> CREATOR = new Parcelable.Creator<DoorKeypadCodeReceivedEvent>() {
		@Override
		public DoorKeypadCodeReceivedEvent createFromParcel(Parcel in) {
			return new DoorKeypadCodeReceivedEvent(in);
		}

		@Override
		public DoorKeypadCodeReceivedEvent[] newArray(int size) {
			return new DoorKeypadCodeReceivedEvent[size];
		}
	};

	public DoorKeypadCodeReceivedEvent() {
		super();

	}

	public DoorKeypadCodeReceivedEvent(Parcel in) {
		super();
		// KeypadAuthEntry's class loader lets readValue resolve the entry's class; the cast
		// expects the slot to hold a KeypadAuthEntry or null.
		keypadAuthEntry = (KeypadAuthEntry) in.readValue(KeypadAuthEntry.class.getClassLoader());
		// read super class
		readFromParcel(in);
	}
}
