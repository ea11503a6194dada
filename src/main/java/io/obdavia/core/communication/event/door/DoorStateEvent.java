/*
 * Snapshot of a door's reported state, carried as a parcelable Event. It holds state and lock
 * codes, the trigger, a timestamp, battery and night-mode flags, details of the last lock action,
 * and door sensor and accessory battery bytes. Plain getters and setters expose each field, and
 * toString prints all fifteen. writeToParcel lays the fields out in declaration order and then
 * appends the base Event data; the Parcel constructor reads the same sequence, so both lists must
 * change together.
 */
package io.obdavia.core.communication.event.door;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.event.Event;
import io.obdavia.core.util.DateTime;

public class DoorStateEvent extends Event {

	//message specific data
	public byte nukiState;
	/**
	 * Written as a full int, but the Parcel constructor narrows it to short, so only values from
	 * -32768 to 32767 come back unchanged.
	 */
	public int lockState;
	public byte trigger;
	/**
	 * DateTime is Parcelable, since it is passed to writeParcelable. Null is allowed and reads
	 * back as null.
	 */
	public DateTime timestamp;
	public boolean criticalBattery;
	/**
	 * Starts at -1 rather than 0, so an event built without setNewestConfigCount carries -1, and
	 * the parcel preserves that value.
	 */
	public byte newestConfigCount = -1;
	public byte currentLeaveHomeTimer;
	public byte lastLockAction;
	public byte lastLockActionTrigger;
	public byte lastLockActionCompletionStatus;
	public byte doorSensorState;
	public boolean nightModeActive;
	public byte accessoryBatteryStateByte;
	public boolean keypadBatteryStateSupported;
	public boolean keypadBatteryStateCritical;

	@Override
	public String getEventName() {
		return "io.obdavia.EVENT_DOOR_STATE_CHANGED";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public byte getNukiState() {
		return nukiState;
	}

	public int getLockState() {
		return lockState;
	}

	public byte getTrigger() {
		return trigger;
	}

	public DateTime getTimestamp() {
		return timestamp;
	}

	public boolean isCriticalBattery() {
		return criticalBattery;
	}

	public byte getNewestConfigCount() {
		return newestConfigCount;
	}

	public void setNukiState(byte nukiState) {
		this.nukiState = nukiState;
	}

	public void setLockState(int lockState) {
		this.lockState = lockState;
	}

	public void setTrigger(byte trigger) {
		this.trigger = trigger;
	}

	public void setTimestamp(DateTime timestamp) {
		this.timestamp = timestamp;
	}

	public void setCriticalBattery(boolean criticalBattery) {
		this.criticalBattery = criticalBattery;
	}

	public void setNewestConfigCount(byte newestConfigCount) {
		this.newestConfigCount = newestConfigCount;
	}

	@Override
	public String toString() {
		// The timestamp is printed through DateTime's own toString, or as "null" when unset; the
		// base Event data is not included.
		return "DoorStateEvent{" +
			"nukiState=" + nukiState +
			", lockState=" + lockState +
			", trigger=" + trigger +
			", timestamp=" + timestamp +
			", criticalBattery=" + criticalBattery +
			", newestConfigCount=" + newestConfigCount +
			", currentLeaveHomeTimer=" + currentLeaveHomeTimer +
			", lastLockAction=" + lastLockAction +
			", lastLockActionTrigger=" + lastLockActionTrigger +
			", lastLockActionCompletionStatus=" + lastLockActionCompletionStatus +
			", doorSensorState=" + doorSensorState +
			", nightModeActive=" + nightModeActive +
			", accessoryBatteryStateByte=" + accessoryBatteryStateByte +
			", keypadBatteryStateSupported=" + keypadBatteryStateSupported +
			", keypadBatteryStateCritical=" + keypadBatteryStateCritical +
			'}';
	}

	public byte getCurrentLeaveHomeTimer() {
		return currentLeaveHomeTimer;
	}

	public void setCurrentLeaveHomeTimer(byte currentLeaveHomeTimer) {
		this.currentLeaveHomeTimer = currentLeaveHomeTimer;
	}

	public byte getLastLockAction() {
		return lastLockAction;
	}

	public void setLastLockAction(byte lastLockAction) {
		this.lastLockAction = lastLockAction;
	}

	public byte getLastLockActionTrigger() {
		return lastLockActionTrigger;
	}

	public void setLastLockActionTrigger(byte lastLockActionTrigger) {
		this.lastLockActionTrigger = lastLockActionTrigger;
	}

	public byte getLastLockActionCompletionStatus() {
		return lastLockActionCompletionStatus;
	}

	public void setLastLockActionCompletionStatus(byte lastLockActionCompletionStatus) {
		this.lastLockActionCompletionStatus = lastLockActionCompletionStatus;
	}

	public byte getDoorSensorState() {
		return doorSensorState;
	}

	public void setDoorSensorState(byte doorSensorState) {
		this.doorSensorState = doorSensorState;
	}

	public boolean isNightModeActive() {
		return nightModeActive;
	}

	public void setNightModeActive(boolean nightModeActive) {
		this.nightModeActive = nightModeActive;
	}

	public byte getAccessoryBatteryStateByte() {
		return accessoryBatteryStateByte;
	}

	public void setAccessoryBatteryStateByte(byte accessoryBatteryStateByte) {
		this.accessoryBatteryStateByte = accessoryBatteryStateByte;
	}

	public boolean isKeypadBatteryStateSupported() {
		return keypadBatteryStateSupported;
	}

	public void setKeypadBatteryStateSupported(boolean keypadBatteryStateSupported) {
		this.keypadBatteryStateSupported = keypadBatteryStateSupported;
	}

	public boolean isKeypadBatteryStateCritical() {
		return keypadBatteryStateCritical;
	}

	public void setKeypadBatteryStateCritical(boolean keypadBatteryStateCritical) {
		this.keypadBatteryStateCritical = keypadBatteryStateCritical;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This is the wire order: byte, int, byte, parcelable timestamp, then eleven single-byte
		// values, then the base data.
		dest.writeByte(nukiState);
		dest.writeInt(lockState);
		dest.writeByte(trigger);
		// writeParcelable records the DateTime class name before its content, which is why the
		// reader supplies DateTime's class loader.
		dest.writeParcelable(timestamp, flags);
		dest.writeByte((byte) (criticalBattery ? 1 : 0));
		dest.writeByte(newestConfigCount);
		dest.writeByte(currentLeaveHomeTimer);
		dest.writeByte(lastLockAction);
		dest.writeByte(lastLockActionTrigger);
		dest.writeByte(lastLockActionCompletionStatus);
		dest.writeByte(doorSensorState);
		dest.writeByte((byte) (nightModeActive ? 1 : 0));
		dest.writeByte(accessoryBatteryStateByte);
		dest.writeByte((byte) (keypadBatteryStateSupported ? 1 : 0));
		dest.writeByte((byte) (keypadBatteryStateCritical ? 1 : 0));
		// write super class
		writeBaseToParcel(dest, flags);
	}

	public static final Parcelable.Creator<DoorStateEvent> CREATOR = new Parcelable.Creator<DoorStateEvent>() {
		@Override
		public DoorStateEvent createFromParcel(Parcel in) {
			return new DoorStateEvent(in);
		}

		@Override
		public DoorStateEvent[] newArray(int size) {
			return new DoorStateEvent[size];
		}
	};

	public DoorStateEvent() {
		super();
	}

	public DoorStateEvent(Parcel in) {
		super();
		nukiState = in.readByte();
		// The int is cast to short before being stored back in the int field, so for example 40000
		// is read as -25536 (40000 - 65536).
		lockState = (short) in.readInt();
		trigger = in.readByte();
		timestamp = in.readParcelable(DateTime.class.getClassLoader());
		// Booleans decode as byte != 0, matching the 1 or 0 bytes written above.
		criticalBattery = in.readByte() != 0;
		newestConfigCount = in.readByte();
		currentLeaveHomeTimer = in.readByte();
		lastLockAction = in.readByte();
		lastLockActionTrigger = in.readByte();
		lastLockActionCompletionStatus = in.readByte();
		doorSensorState = in.readByte();
		nightModeActive = in.readByte() != 0;
		accessoryBatteryStateByte = in.readByte();
		keypadBatteryStateSupported = in.readByte() != 0;
		// Last single-byte field; readFromParcel must follow it directly to match the writer,
		// which puts the base data last.
		keypadBatteryStateCritical = in.readByte() != 0;
		// read super class
		readFromParcel(in);
	}
}
