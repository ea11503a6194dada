/*
 * Holds the opener's advanced configuration as plain fields with getters and setters, and moves it
 * across a Parcel. writeToParcel writes every config field in a fixed order and then the shared
 * Event data; the Parcel constructor reads the same fields in the same order and then calls
 * readFromParcel. Adding, removing or reordering a field therefore means changing both lists
 * alike. Short fields travel as ints and are cast back, byte fields as single bytes, booleans as
 * one byte of 1 or 0, and pinCodeSet as a tagged value that may be null.
 */
package io.obdavia.core.communication.event.opener;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.event.Event;

public class OpenerAdvancedConfigUpdatedEvent extends Event {

    public static final Parcelable.Creator<OpenerAdvancedConfigUpdatedEvent> CREATOR = new Parcelable.Creator<OpenerAdvancedConfigUpdatedEvent>() {
        @Override
        public OpenerAdvancedConfigUpdatedEvent createFromParcel(Parcel source) {
            return new OpenerAdvancedConfigUpdatedEvent(source);
        }

        @Override
        public OpenerAdvancedConfigUpdatedEvent[] newArray(int size) {
            return new OpenerAdvancedConfigUpdatedEvent[size];
        }
    };

    /**
     * Short fields are widened to int in the parcel and narrowed back with a cast on reading, so
     * every short value survives the round trip unchanged.
     */
    public short doorOpenDuration;
    public byte intercomId;
    public short electricStrikeDelay;
    public short ringToOpenTimer;
    public boolean autoUnlock;
    public short ringToOpenDelay;
    public boolean singleLock;
    public short unlatchDuration;
    public boolean autoLockEnabled;
    public boolean autoUnlatch;
    public boolean dstEnabled;
    public short pairingPeriod;
    public byte statusLed;
    public byte buttonEnabled;
    public byte soundLevel;
    public byte lockDirection;
    public byte doorSensorType;
    public short operatingMode;
    public byte ledBrightness;
    public byte lockTimeout;
    public byte timeZone;
    public boolean speakerEnabled;
    /**
     * Unlike the other flags this is a nullable Boolean with three states; it starts as null and
     * stays null unless setPinCodeSet is called.
     */
    public Boolean pinCodeSet = null;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in the Parcel constructor exactly; a parcel carries no
        // field names, so one mismatch shifts every later value.
        dest.writeInt(doorOpenDuration);
        dest.writeByte(intercomId);
        dest.writeInt(electricStrikeDelay);
        dest.writeInt(ringToOpenTimer);
        // Booleans go out as a single byte of 1 for true and 0 for false.
        dest.writeByte(autoUnlock ? (byte) 1 : (byte) 0);
        dest.writeInt(ringToOpenDelay);
        dest.writeByte(singleLock ? (byte) 1 : (byte) 0);
        dest.writeInt(unlatchDuration);
        dest.writeByte(autoLockEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(autoUnlatch ? (byte) 1 : (byte) 0);
        dest.writeByte(dstEnabled ? (byte) 1 : (byte) 0);
        dest.writeInt(pairingPeriod);
        dest.writeByte(statusLed);
        dest.writeByte(buttonEnabled);
        dest.writeByte(soundLevel);
        dest.writeByte(lockDirection);
        dest.writeByte(doorSensorType);
        dest.writeInt(operatingMode);
        dest.writeByte(ledBrightness);
        dest.writeByte(lockTimeout);
        dest.writeByte(timeZone);
        dest.writeByte(speakerEnabled ? (byte) 1 : (byte) 0);
        // writeValue writes a type tag before the value, so a null pinCodeSet is written too and
        // readValue returns null for it.
        dest.writeValue(pinCodeSet);

        // The shared Event data comes last here, so readFromParcel must also be the last read in
        // the Parcel constructor.
        writeBaseToParcel(dest, flags);
    }

    public OpenerAdvancedConfigUpdatedEvent() {}

    public OpenerAdvancedConfigUpdatedEvent(Parcel in) {
        // The cast keeps the low 16 bits of the int, which hold the short written by
        // writeToParcel; for example 300 goes out as the int 300 and comes back as the short 300.
        this.doorOpenDuration = (short) in.readInt();
        this.intercomId = in.readByte();
        this.electricStrikeDelay = (short) in.readInt();
        this.ringToOpenTimer = (short) in.readInt();
        this.autoUnlock = in.readByte() != 0;
        this.ringToOpenDelay = (short) in.readInt();
        this.singleLock = in.readByte() != 0;
        this.unlatchDuration = (short) in.readInt();
        // These three flags test for exactly 1 and the others test for non-zero; for the 1 and 0
        // that writeToParcel writes, both tests give the same result.
        this.autoLockEnabled = in.readByte() == 1;
        this.autoUnlatch = in.readByte() == 1;
        this.dstEnabled = in.readByte() == 1;
        this.pairingPeriod = (short) in.readInt();
        this.statusLed = in.readByte();
        this.buttonEnabled = in.readByte();
        this.soundLevel = in.readByte();
        this.lockDirection = in.readByte();
        this.doorSensorType = in.readByte();
        this.operatingMode = (short) in.readInt();
        this.ledBrightness = in.readByte();
        this.lockTimeout = in.readByte();
        this.timeZone = in.readByte();
        this.speakerEnabled = in.readByte() != 0;
        // Boolean's class loader lets readValue rebuild the boxed value; a null written by
        // writeToParcel comes back as null.
        this.pinCodeSet = (Boolean) in.readValue(Boolean.class.getClassLoader());

        // The base data is read last, matching writeBaseToParcel as the last call in
        // writeToParcel.
        readFromParcel(in);
    }

    @Override
    public String getEventName() {
        return "io.obdavia.EVENT_OPENER_ADVANCED_CONFIG_UPDATED";
    }

    public boolean isDstEnabled() {
        return dstEnabled;
    }

    public byte getTimeZone() {
        return timeZone;
    }

    public byte getIntercomId() {
        return intercomId;
    }

    public short getOperatingMode() {
        return operatingMode;
    }

    public short getPairingPeriod() {
        return pairingPeriod;
    }

    public boolean isSpeakerEnabled() {
        return speakerEnabled;
    }

    public byte getLedBrightness() {
        return ledBrightness;
    }

    public byte getSoundLevel() {
        return soundLevel;
    }

    public byte getStatusLed() {
        return statusLed;
    }

    public byte getButtonEnabled() {
        return buttonEnabled;
    }

    public byte getLockDirection() {
        return lockDirection;
    }

    public boolean isAutoUnlock() {
        return autoUnlock;
    }

    public byte getLockTimeout() {
        return lockTimeout;
    }

    public short getUnlatchDuration() {
        return unlatchDuration;
    }

    public short getElectricStrikeDelay() {
        return electricStrikeDelay;
    }

    public short getRingToOpenDelay() {
        return ringToOpenDelay;
    }

    public void setSpeakerEnabled(boolean speakerEnabled) {
        this.speakerEnabled = speakerEnabled;
    }

    public boolean isSingleLock() {
        return singleLock;
    }

    public boolean isAutoUnlatch() {
        return autoUnlatch;
    }

    public short getRingToOpenTimer() {
        return ringToOpenTimer;
    }

    public boolean isAutoLockEnabled() {
        return autoLockEnabled;
    }

    public byte getDoorSensorType() {
        return doorSensorType;
    }

    /**
     * Returns the boxed value as stored, so callers must check for null before unboxing it to a
     * boolean, or the unboxing throws.
     */
    public Boolean getPinCodeSet() {
        return this.pinCodeSet;
    }

    /**
     * Passing null restores the unset state that a new instance starts with.
     */
    public void setPinCodeSet(Boolean pinCodeSet) {
        this.pinCodeSet = pinCodeSet;
    }

    public short getDoorOpenDuration() {
        return doorOpenDuration;
    }

    public void setDoorOpenDuration(short doorOpenDuration) {
        this.doorOpenDuration = doorOpenDuration;
    }

    public void setElectricStrikeDelay(short electricStrikeDelay) {
        this.electricStrikeDelay = electricStrikeDelay;
    }

    public void setRingToOpenTimer(short ringToOpenTimer) {
        this.ringToOpenTimer = ringToOpenTimer;
    }

    public void setAutoUnlock(boolean autoUnlock) {
        this.autoUnlock = autoUnlock;
    }

    public void setRingToOpenDelay(short ringToOpenDelay) {
        this.ringToOpenDelay = ringToOpenDelay;
    }

    public void setSingleLock(boolean singleLock) {
        this.singleLock = singleLock;
    }

    public void setUnlatchDuration(short unlatchDuration) {
        this.unlatchDuration = unlatchDuration;
    }

    public void setAutoLockEnabled(boolean autoLockEnabled) {
        this.autoLockEnabled = autoLockEnabled;
    }

    public void setAutoUnlatch(boolean autoUnlatch) {
        this.autoUnlatch = autoUnlatch;
    }

    public void setDstEnabled(boolean dstEnabled) {
        this.dstEnabled = dstEnabled;
    }

    public void setPairingPeriod(short pairingPeriod) {
        this.pairingPeriod = pairingPeriod;
    }

    public void setStatusLed(byte statusLed) {
        this.statusLed = statusLed;
    }

    public void setButtonEnabled(byte buttonEnabled) {
        this.buttonEnabled = buttonEnabled;
    }

    public void setSoundLevel(byte soundLevel) {
        this.soundLevel = soundLevel;
    }

    public void setLockDirection(byte lockDirection) {
        this.lockDirection = lockDirection;
    }

    public void setDoorSensorType(byte doorSensorType) {
        this.doorSensorType = doorSensorType;
    }

    public void setOperatingMode(short operatingMode) {
        this.operatingMode = operatingMode;
    }

    public void setLedBrightness(byte ledBrightness) {
        this.ledBrightness = ledBrightness;
    }

    public void setLockTimeout(byte lockTimeout) {
        this.lockTimeout = lockTimeout;
    }

    public void setTimeZone(byte timeZone) {
        this.timeZone = timeZone;
    }

    public void setIntercomId(byte intercomId) {
        this.intercomId = intercomId;
    }
}
