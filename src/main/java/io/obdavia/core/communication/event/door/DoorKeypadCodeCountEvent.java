/*
 * Carries a single keypad code count through an Android Parcel, writing the int before the base
 * Event data and reading it back in the same order.
 */
package io.obdavia.core.communication.event.door;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.event.Event;

public class DoorKeypadCodeCountEvent extends Event {

	//message specific data
	public int count;

	@Override
	public String getEventName() {
		return "io.obdavia.EVENT_DOOR_KEYPAD_CODE_COUNT";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The count goes first; the constructor reads it before calling readFromParcel, and the
		// two positions must stay aligned.
		dest.writeInt(count);
		// write super class
		writeBaseToParcel(dest, flags);
	}

	public static final Parcelable.Creator<DoorKeypadCodeCountEvent> CREATOR = new Parcelable.Creator<DoorKeypadCodeCountEvent>() {
		@Override
		public DoorKeypadCodeCountEvent createFromParcel(Parcel in) {
			return new DoorKeypadCodeCountEvent(in);
		}

		@Override
		public DoorKeypadCodeCountEvent[] newArray(int size) {
			return new DoorKeypadCodeCountEvent[size];
		}
	};

	public DoorKeypadCodeCountEvent() {
		super();
	}

	public DoorKeypadCodeCountEvent(Parcel in) {
		super();
		// Must be read before readFromParcel, since the count sits ahead of the base data in the
		// parcel.
		count = in.readInt();
		// read super class
		readFromParcel(in);
	}
}
