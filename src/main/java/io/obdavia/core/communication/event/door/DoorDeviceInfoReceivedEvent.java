/*
 * Carries a door device's id, name and firmware version as an Event that can be passed between
 * Android components through a Parcel. writeToParcel writes the three fields and then the base
 * Event data. The Parcel constructor, reached through CREATOR, reads them back in exactly that
 * order.
 */
package io.obdavia.core.communication.event.door;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.event.Event;

public class DoorDeviceInfoReceivedEvent extends Event {

	//message specific data
	public int id;
	public String name;
	public String firmwareVersion;

	@Override
	public String getEventName() {
		// Fixed string that identifies this event type to whatever code dispatches on event names.
		return "io.obdavia.EVENT_DOOR_DEVICE_INFO_RECEIVED";
	}

	@Override
	public int describeContents() {
		// Zero because none of the written fields is a file descriptor.
		return 0;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFirmwareVersion() {
		return firmwareVersion;
	}

	public void setFirmwareVersion(String firmwareVersion) {
		this.firmwareVersion = firmwareVersion;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		// writeString accepts a null name or firmware version, and readString returns null for it,
		// so missing strings survive the round trip.
		dest.writeString(name);
		dest.writeString(firmwareVersion);
		// write super class
		writeBaseToParcel(dest, flags);
	}

	/**
	 * Android looks up this static field by name to rebuild the event on the receiving side.
	 */
	public static final Parcelable.Creator<DoorDeviceInfoReceivedEvent> CREATOR = new Parcelable.Creator<DoorDeviceInfoReceivedEvent>() {
		@Override
		public DoorDeviceInfoReceivedEvent createFromParcel(Parcel in) {
			return new DoorDeviceInfoReceivedEvent(in);
		}

		@Override
		public DoorDeviceInfoReceivedEvent[] newArray(int size) {
			return new DoorDeviceInfoReceivedEvent[size];
		}
	};

	public DoorDeviceInfoReceivedEvent() {
		super();
	}

	public DoorDeviceInfoReceivedEvent(Parcel in) {
		super();
		id = in.readInt();
		name = in.readString();
		firmwareVersion = in.readString();
		// read super class
		readFromParcel(in);
	}
}
