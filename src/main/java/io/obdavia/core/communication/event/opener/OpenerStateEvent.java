/*
 * Parcelable event carrying an opener's state snapshot: state and lock codes, trigger bytes, two
 * DateTime stamps, a timezone offset, battery flags and the last lock and ring actions.
 * writeToParcel flattens the fields in a fixed order and ends with the base Event data. The Parcel
 * constructor, called through CREATOR, reads them back in the same order and then hands the
 * remainder to readFromParcel. The two sequences must stay in step, since a single missing or
 * extra read shifts every value that follows. toString reports only this class's fields, not the
 * base data.
 */
package io.obdavia.core.communication.event.opener;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.event.Event;
import io.obdavia.core.util.DateTime;

public class OpenerStateEvent extends Event {

    public byte nukiState;
    /**
     * Although stored as an int, it is read back through a short cast, so only values from -32768
     * to 32767 survive a round trip; 70000, for example, comes back as 4464.
     */
    public int lockState;
    public byte trigger;
    public DateTime timestamp;
    public short timezoneOffset;
    public boolean criticalBattery;
    /**
     * Starts at -1 rather than 0, so an event built without calling setNewestConfigCount carries
     * -1, and that value is parceled as is.
     */
    public byte newestConfigCount = -1;
    public short currentRingToOpenTimer;
    public byte lastLockAction;
    public byte lastLockActionTrigger;
    public byte lastLockActionCompletionStatus;
    /**
     * May be null; writeParcelable and readParcelable carry a null stamp through as null.
     */
    public DateTime lastRingActionTimestamp = null;
    public byte accessoryBatteryStateByte;
    public boolean keypadBatteryStateSupported;
    public boolean keypadBatteryStateCritical;

    /**
     * Lists each field of this class by name for logging; DateTime fields appear through their own
     * toString, or as null.
     */
    public String toString() {
        return "OpenerStateEvent{"
                + "nukiState=" + nukiState
                + ", lockState=" + lockState
                + ", trigger=" + trigger
                + ", timestamp=" + timestamp
                + ", timezoneOffset=" + timezoneOffset
                + ", criticalBattery=" + criticalBattery
                + ", newestConfigCount=" + newestConfigCount
                + ", currentRingToOpenTimer=" + currentRingToOpenTimer
                + ", lastLockAction=" + lastLockAction
                + ", lastLockActionTrigger=" + lastLockActionTrigger
                + ", lastLockActionCompletionStatus=" + lastLockActionCompletionStatus
                + ", lastRingActionTimestamp=" + lastRingActionTimestamp
                + ", accessoryBatteryStateByte=" + accessoryBatteryStateByte
                + ", keypadBatteryStateSupported=" + keypadBatteryStateSupported
                + ", keypadBatteryStateCritical=" + keypadBatteryStateCritical
                + "}";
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

    public DateTime getLastRingActionTimestamp() {
        return lastRingActionTimestamp;
    }

    public void setLastRingActionTimestamp(DateTime lastRingActionTimestamp) {
        this.lastRingActionTimestamp = lastRingActionTimestamp;
    }

    public short getCurrentRingToOpenTimer() {
        return currentRingToOpenTimer;
    }

    public void setCurrentRingToOpenTimer(short value) {
        this.currentRingToOpenTimer = value;
    }

    public boolean getCriticalBattery() {
        return criticalBattery;
    }

    public void setCriticalBattery(boolean criticalBattery) {
        this.criticalBattery = criticalBattery;
    }

    public byte getNukiState() {
        return nukiState;
    }

    public void setNukiState(byte nukiState) {
        this.nukiState = nukiState;
    }

    public int getLockState() {
        return lockState;
    }

    public void setLockState(int lockState) {
        this.lockState = lockState;
    }

    public byte getTrigger() {
        return trigger;
    }

    public void setTrigger(byte trigger) {
        this.trigger = trigger;
    }

    public DateTime getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(DateTime timestamp) {
        this.timestamp = timestamp;
    }

    public short getTimezoneOffset() {
        return timezoneOffset;
    }

    public void setTimezoneOffset(short value) {
        this.timezoneOffset = value;
    }

    public byte getNewestConfigCount() {
        return newestConfigCount;
    }

    public void setNewestConfigCount(byte newestConfigCount) {
        this.newestConfigCount = newestConfigCount;
    }

    public byte getAccessoryBatteryStateByte() {
        return accessoryBatteryStateByte;
    }

    public void setAccessoryBatteryStateByte(byte value) {
        this.accessoryBatteryStateByte = value;
    }

    public boolean getKeypadBatteryStateSupported() {
        return this.keypadBatteryStateSupported;
    }

    public void setKeypadBatteryStateSupported(boolean value) {
        this.keypadBatteryStateSupported = value;
    }

    public boolean getKeypadBatteryStateCritical() {
        return this.keypadBatteryStateCritical;
    }

    public void setKeypadBatteryStateCritical(boolean value) {
        this.keypadBatteryStateCritical = value;
    }

    @Override
    public String getEventName() {
        return "io.obdavia.EVENT_OPENER_STATE_CHANGED";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields go out in the order the constructor reads them. Booleans become bytes of 1 or 0,
     * short fields are widened to ints, and DateTime stamps go through writeParcelable. The base
     * data comes last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(nukiState);
        dest.writeInt(lockState);
        dest.writeByte(trigger);
        // writeParcelable stores the class name along with the stamp so readParcelable can rebuild
        // it; a null stamp is written as a null marker.
        dest.writeParcelable(timestamp, flags);
        dest.writeInt(timezoneOffset);
        dest.writeByte((byte) (criticalBattery ? 1 : 0));
        dest.writeByte(newestConfigCount);
        dest.writeInt(currentRingToOpenTimer);
        dest.writeByte(lastLockAction);
        dest.writeByte(lastLockActionTrigger);
        dest.writeByte(lastLockActionCompletionStatus);
        dest.writeParcelable(lastRingActionTimestamp, flags);
        dest.writeByte(accessoryBatteryStateByte);
        dest.writeByte((byte) (keypadBatteryStateSupported ? 1 : 0));
        dest.writeByte((byte) (keypadBatteryStateCritical ? 1 : 0));

        writeBaseToParcel(dest, flags);
    }

    public OpenerStateEvent() {}

    /**
     * Mirrors writeToParcel step by step; the class loader of DateTime lets readParcelable resolve
     * both stamps.
     */
    public OpenerStateEvent(Parcel in) {
        this.nukiState = in.readByte();
        // The short cast truncates to 16 bits before widening back to int; for example, 65535
        // becomes -1.
        this.lockState = (short) in.readInt();
        this.trigger = in.readByte();
        this.timestamp = in.readParcelable(DateTime.class.getClassLoader());
        // timezoneOffset and currentRingToOpenTimer were widened from short on write, so casting
        // back restores them exactly.
        this.timezoneOffset = (short) in.readInt();
        this.criticalBattery = in.readByte() != 0;
        this.newestConfigCount = in.readByte();
        this.currentRingToOpenTimer = (short) in.readInt();
        this.lastLockAction = in.readByte();
        this.lastLockActionTrigger = in.readByte();
        this.lastLockActionCompletionStatus = in.readByte();
        this.lastRingActionTimestamp = in.readParcelable(DateTime.class.getClassLoader());
        this.accessoryBatteryStateByte = in.readByte();
        this.keypadBatteryStateSupported = in.readByte() != 0;
        this.keypadBatteryStateCritical = in.readByte() != 0;

        // Runs last because the base data follows all of this class's fields in the parcel.
        readFromParcel(in);

    }

    public static final Parcelable.Creator<OpenerStateEvent> CREATOR = new Parcelable.Creator<OpenerStateEvent>() {
        public OpenerStateEvent createFromParcel(Parcel source) {
            return new OpenerStateEvent(source);
        }

        public OpenerStateEvent[] newArray(int size) {
            return new OpenerStateEvent[size];
        }
    };
}
