/*
 * Reports a count of time control entries as an event; the shared Event data goes into the parcel
 * first and the count after it, and the Parcel constructor reads them in that same order.
 */
package io.obdavia.core.communication.event.keyturner;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.event.Event;

public class TimeControlEntryCountEvent extends Event {
	
	public int count;

    public static final Parcelable.Creator<TimeControlEntryCountEvent> CREATOR = new Parcelable.Creator<TimeControlEntryCountEvent>() {
        @Override
        public TimeControlEntryCountEvent createFromParcel(Parcel source) {
            return new TimeControlEntryCountEvent(source);
        }

        @Override
        public TimeControlEntryCountEvent[] newArray(int size) {
            return new TimeControlEntryCountEvent[size];
        }
    };
	
	public void setCount(int count) {
		this.count = count;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
        writeBaseToParcel(dest, flags);

		dest.writeInt(count);
	}
	
	public TimeControlEntryCountEvent() {}
	
	public TimeControlEntryCountEvent(Parcel in) {
        readFromParcel(in);

		// This read must follow readFromParcel, as in writeToParcel, or the count would be taken
		// from the base data's bytes.
		count =  in.readInt();
	}


	@Override
	public String getEventName() {
		return "io.obdavia.EVENT_TIME_CONTROL_COUNT_RECEIVED";
	}
}
