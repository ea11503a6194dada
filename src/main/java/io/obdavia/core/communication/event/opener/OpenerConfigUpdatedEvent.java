/*
 * Carries a snapshot of an opener's configuration settings as an event that can cross process
 * boundaries through Android's Parcel mechanism. Callers fill the public fields directly or
 * through the setters. writeToParcel then flattens them in one fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order before handing the rest
 * of the parcel to the base Event. The write sequence and the read sequence are a pair: any field
 * added, removed or moved in one must be mirrored in the other, or every later value is read from
 * the wrong position.
 */
package io.obdavia.core.communication.event.opener;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.ParcelArrayHelper;
import io.obdavia.core.communication.event.Event;

public class OpenerConfigUpdatedEvent extends Event {

    public float openerSpeed;
    public float ringToOpenDuration;
    public boolean ringToOpenEnabled;
    public short ringToOpenTimer;
    public String name;
    public byte lastLockAction;
    public boolean continuousModeEnabled;
    public byte operatingMode;
    public boolean autoUnlockEnabled;
    public byte ledBrightness;
    public byte buttonMode;
    public boolean doorSensorEnabled;
    public boolean rebootRequired;
    public byte keypadMode;
    public byte soundLevel;
    public byte accessoryFlags;
    /**
     * Boxed rather than primitive so it can hold null; writeValue and readValue carry that null
     * through the parcel unchanged.
     */
    public Byte batteryLevel;
    /**
     * Both arrays are handed to ParcelArrayHelper for parceling, and the getters and setters share
     * the array reference rather than copying it, so a caller's later edits to the array show up
     * in the event.
     */
    public short[] entryIds;
    public short[] keypadEntryIds;
    public short refreshCount;

    public float getOpenerSpeed() {
        return this.openerSpeed;
    }

    public void setOpenerSpeed(float openerSpeed) {
        this.openerSpeed = openerSpeed;
    }

    public float getRingToOpenDuration() {
        return this.ringToOpenDuration;
    }

    public void setRingToOpenDuration(float ringToOpenDuration) {
        this.ringToOpenDuration = ringToOpenDuration;
    }

    public boolean getRingToOpenEnabled() {
        return this.ringToOpenEnabled;
    }

    public void setRingToOpenEnabled(boolean ringToOpenEnabled) {
        this.ringToOpenEnabled = ringToOpenEnabled;
    }

    public short getRingToOpenTimer() {
        return this.ringToOpenTimer;
    }

    public void setRingToOpenTimer(short ringToOpenTimer) {
        this.ringToOpenTimer = ringToOpenTimer;
    }

    public void setName(String name) {
        this.name = name;
    }

    public byte getLastLockAction() {
        return this.lastLockAction;
    }

    public void setLastLockAction(byte lastLockAction) {
        this.lastLockAction = lastLockAction;
    }

    public boolean getContinuousModeEnabled() {
        return this.continuousModeEnabled;
    }

    public void setContinuousModeEnabled(boolean continuousModeEnabled) {
        this.continuousModeEnabled = continuousModeEnabled;
    }

    public byte getOperatingMode() {
        return this.operatingMode;
    }

    public void setOperatingMode(byte operatingMode) {
        this.operatingMode = operatingMode;
    }

    public boolean getAutoUnlockEnabled() {
        return this.autoUnlockEnabled;
    }

    public void setAutoUnlockEnabled(boolean autoUnlockEnabled) {
        this.autoUnlockEnabled = autoUnlockEnabled;
    }

    public byte getLedBrightness() {
        return this.ledBrightness;
    }

    public void setLedBrightness(byte ledBrightness) {
        this.ledBrightness = ledBrightness;
    }

    public byte getButtonMode() {
        return this.buttonMode;
    }

    public void setButtonMode(byte buttonMode) {
        this.buttonMode = buttonMode;
    }

    public boolean getDoorSensorEnabled() {
        return this.doorSensorEnabled;
    }

    public void setDoorSensorEnabled(boolean doorSensorEnabled) {
        this.doorSensorEnabled = doorSensorEnabled;
    }

    public boolean getRebootRequired() {
        return this.rebootRequired;
    }

    public void setRebootRequired(boolean rebootRequired) {
        this.rebootRequired = rebootRequired;
    }

    public String getName() {
        return this.name;
    }

    public byte getKeypadMode() {
        return this.keypadMode;
    }

    public void setKeypadMode(byte value) {
        this.keypadMode = value;
    }

    public byte getSoundLevel() {
        return soundLevel;
    }

    public void setSoundLevel(byte soundLevel) {
        this.soundLevel = soundLevel;
    }

    public byte getAccessoryFlags() {
        return this.accessoryFlags;
    }

    public void setAccessoryFlags(byte value) {
        this.accessoryFlags = value;
    }

    public Byte getBatteryLevel() {
        return this.batteryLevel;
    }

    public void setBatteryLevel(Byte value) {
        this.batteryLevel = value;
    }

    public short[] getEntryIds() {
        return this.entryIds;
    }

    public void setEntryIds(short[] value) {
        this.entryIds = value;
    }

    public short[] getKeypadEntryIds() {
        return this.keypadEntryIds;
    }

    public void setKeypadEntryIds(short[] value) {
        this.keypadEntryIds = value;
    }

    public short getRefreshCount() {
        return this.refreshCount;
    }

    public void setRefreshCount(short value) {
        this.refreshCount = value;
    }

    /**
     * Returns a fixed identifier naming this event type; each event class in this package returns
     * its own distinct string.
     */
    @Override
    public String getEventName() {
        return "io.obdavia.EVENT_OPENER_CONFIG_UPDATED";
    }

    /**
     * Zero tells Android the parcel holds no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in a fixed order that differs from their declaration order, and the
     * constructor must read them in exactly this order. Booleans become a single byte of 1 or 0,
     * and the two short fields go out as full ints. Base Event data is written last, after all of
     * this class's fields, which is why the constructor calls readFromParcel only at the end.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeFloat(this.ringToOpenDuration);
        dest.writeFloat(this.openerSpeed);
        dest.writeByte(this.operatingMode);
        dest.writeByte((byte) (this.ringToOpenEnabled ? 1 : 0));
        dest.writeByte((byte) (this.continuousModeEnabled ? 1 : 0));
        dest.writeByte((byte) (this.autoUnlockEnabled ? 1 : 0));
        // The short is widened to int with sign extension, so a timer of -1 is written as the int
        // -1 and the constructor's cast restores -1; every short value round-trips unchanged.
        dest.writeInt(this.ringToOpenTimer);
        dest.writeByte(this.lastLockAction);
        dest.writeByte((byte) (this.doorSensorEnabled ? 1 : 0));
        dest.writeByte(this.ledBrightness);
        dest.writeByte(this.buttonMode);
        dest.writeByte(this.accessoryFlags);
        dest.writeByte(this.keypadMode);

        dest.writeByte(this.soundLevel);
        dest.writeByte((byte) (this.rebootRequired ? 1 : 0));

        // entryIds precedes keypadEntryIds here and in the constructor; swapping only one side
        // would exchange the two lists.
        ParcelArrayHelper.writeShortArray(dest, this.entryIds);
        ParcelArrayHelper.writeShortArray(dest, this.keypadEntryIds);

        dest.writeInt(this.refreshCount);
        // writeValue records a type tag with the value, so a null batteryLevel is written as null
        // rather than as a byte, and readValue on the other side gives back null.
        dest.writeValue(this.batteryLevel);

        writeBaseToParcel(dest, flags);
    }

    /**
     * Leaves every field at its Java default (0, false or null) until the setters or direct field
     * writes fill it.
     */
    public OpenerConfigUpdatedEvent() {}

    /**
     * Rebuilds an event from a parcel produced by writeToParcel, reading each value in exactly the
     * order it was written.
     */
    public OpenerConfigUpdatedEvent(Parcel in) {
        this.name = in.readString();
        this.ringToOpenDuration = in.readFloat();
        this.openerSpeed = in.readFloat();
        this.operatingMode = in.readByte();
        // Any nonzero byte counts as true, matching the 1 or 0 written for each flag.
        this.ringToOpenEnabled = in.readByte() != 0;
        this.continuousModeEnabled = in.readByte() != 0;
        this.autoUnlockEnabled = in.readByte() != 0;
        // The cast back to short undoes the widening done in writeToParcel; the same holds for
        // refreshCount below.
        this.ringToOpenTimer = (short) in.readInt();
        this.lastLockAction = in.readByte();
        this.doorSensorEnabled = in.readByte() != 0;
        this.ledBrightness = in.readByte();
        this.buttonMode = in.readByte();
        this.accessoryFlags = in.readByte();
        this.keypadMode = in.readByte();
        this.soundLevel = in.readByte();
        this.rebootRequired = in.readByte() != 0;
        this.entryIds = ParcelArrayHelper.readShortArray(in);
        this.keypadEntryIds = ParcelArrayHelper.readShortArray(in);
        this.refreshCount = (short) in.readInt();
        // The cast holds because writeValue stored either a Byte or null; a null read stays null.
        this.batteryLevel = (Byte) in.readValue(Byte.class.getClassLoader());

        // Must come after every field read, since the base data sits at the end of the parcel.
        readFromParcel(in);
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances from a parcel;
     * newArray lets the framework allocate typed arrays of this event.
     */
    public static final Parcelable.Creator<OpenerConfigUpdatedEvent> CREATOR = new Parcelable.Creator<OpenerConfigUpdatedEvent>() {
        public OpenerConfigUpdatedEvent createFromParcel(Parcel source) {
            return new OpenerConfigUpdatedEvent(source);
        }

        public OpenerConfigUpdatedEvent[] newArray(int size) {
            return new OpenerConfigUpdatedEvent[size];
        }
    };
}
