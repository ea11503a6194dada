/*
 * Carries a time control entry count through an Android Parcel. It writes the base Event data
 * first and the count after it, and the Parcel constructor reads in that same base-first order.
 */
package io.obdavia.core.communication.event.door;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.event.Event;

public class DoorTimeControlEntryCountEvent extends Event {

	//message specific data
	public int entryCount;

	@Override
	public String getEventName() {
		return "io.obdavia.EVENT_DOOR_TIME_CONTROL_COUNT_RECEIVED";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public int getEntryCount() {
		return entryCount;
	}

	public void setEntryCount(int entryCount) {
		this.entryCount = entryCount;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// write super class
		writeBaseToParcel(dest, flags);
		// The count follows the base data, so the constructor must call readFromParcel before
		// readInt, or the count would be taken from base bytes.
		dest.writeInt(entryCount);
	}

	public static final Parcelable.Creator<DoorTimeControlEntryCountEvent> CREATOR = new Parcelable.Creator<DoorTimeControlEntryCountEvent>() {
		@Override
		public DoorTimeControlEntryCountEvent createFromParcel(Parcel in) {
			return new DoorTimeControlEntryCountEvent(in);
		}

		@Override
		public DoorTimeControlEntryCountEvent[] newArray(int size) {
			return new DoorTimeControlEntryCountEvent[size];
		}
	};

	public DoorTimeControlEntryCountEvent() {
		super();
	}

	public DoorTimeControlEntryCountEvent(Parcel in) {
		super();
		// read super class
		readFromParcel(in);
		// Read only after the base, matching the writer's layout.
		entryCount = in.readInt();
	}
}
