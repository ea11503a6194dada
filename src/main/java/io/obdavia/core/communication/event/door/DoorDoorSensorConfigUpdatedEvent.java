/*
 * Reports a door sensor configuration as four flags and an integer timeout, as an Event that can
 * be parceled. Each boolean is written as one byte, 1 or 0, and the timeout as an int, followed by
 * the base Event data. The Parcel constructor reads in the identical order, so adding or
 * reordering a field means changing both methods together.
 */
package io.obdavia.core.communication.event.door;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.event.Event;

public class DoorDoorSensorConfigUpdatedEvent extends Event {

	//message specific data
	public boolean sensorPresent;
	public boolean enabled;
	public int timeout;
	public boolean ringToOpen;
	public boolean sensorInverted;

	@Override
	public String getEventName() {
		return "io.obdavia.EVENT_DOOR_DOOR_SENSOR_CONFIG_UPDATED";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public boolean getSensorPresent() {
		return sensorPresent;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public int getTimeout() {
		return timeout;
	}

	public boolean isRingToOpen() {
		return ringToOpen;
	}

	public boolean isSensorInverted() {
		return sensorInverted;
	}

	public void setSensorPresent(boolean sensorPresent) {
		this.sensorPresent = sensorPresent;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void setRingToOpen(boolean ringToOpen) {
		this.ringToOpen = ringToOpen;
	}

	public void setSensorInverted(boolean sensorInverted) {
		this.sensorInverted = sensorInverted;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Booleans go out as a single byte each; the reader treats any nonzero byte as true.
		dest.writeByte((byte) (sensorPresent ? 1 : 0));
		dest.writeByte((byte) (enabled ? 1 : 0));
		// The timeout is copied unchanged, with no range or unit check, so zero or negative values
		// come back exactly as given.
		dest.writeInt(timeout);
		dest.writeByte((byte) (ringToOpen ? 1 : 0));
		dest.writeByte((byte) (sensorInverted ? 1 : 0));
		// write super class
		writeBaseToParcel(dest, flags);
	}

	public static final Parcelable.Creator<DoorDoorSensorConfigUpdatedEvent> CREATOR = new Parcelable.Creator<DoorDoorSensorConfigUpdatedEvent>() {
		@Override
		public DoorDoorSensorConfigUpdatedEvent createFromParcel(Parcel in) {
			return new DoorDoorSensorConfigUpdatedEvent(in);
		}

		@Override
		public DoorDoorSensorConfigUpdatedEvent[] newArray(int size) {
			return new DoorDoorSensorConfigUpdatedEvent[size];
		}
	};

	public DoorDoorSensorConfigUpdatedEvent() {
		super();
	}

	public DoorDoorSensorConfigUpdatedEvent(Parcel in) {
		super();
		// Reads must mirror writeToParcel: byte, byte, int, byte, byte, then the base. Swapping
		// two reads would shift every later value without any error.
		sensorPresent = in.readByte() != 0;
		enabled = in.readByte() != 0;
		timeout = in.readInt();
		ringToOpen = in.readByte() != 0;
		sensorInverted = in.readByte() != 0;
		// read super class
		readFromParcel(in);
	}
}
