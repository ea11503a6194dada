/*
 * Holds one lock-action log record: a lock action byte, a trigger byte, an auto-unlock flag and an
 * NFC flag. Index, name, timestamp and completion status come from a wrapped
 * CommonBleDeviceLogEntryData. getLogType reports that completion status and isSuccessful reports
 * the auto-unlock flag. Instances are filled through setters after construction or rebuilt from a
 * Parcel.
 */
package io.obdavia.core.communication.result;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.util.DateTime;

public class GeneralLockActionLogEntry implements LockActionLogEntry {
    private final CommonBleDeviceLogEntryData common;
    private byte lockAction;
    private byte trigger;
    private boolean autoUnlock;
    private boolean nfc;

    /**
     * The action, trigger and both flags stay 0 or false until their setters run.
     */
    public GeneralLockActionLogEntry(CommonBleDeviceLogEntryData common) {
        this.common = common;
    }

    @Override
    public short getLogType() {
        return this.common.getCompletionStatus();
    }

    @Override
    public byte getLockAction() {
        return lockAction;
    }

    @Override
    public DateTime getTimestamp2() {
        return this.common.getTimestamp();
    }

    @Override
    public boolean isSuccessful() {
        return this.autoUnlock;
    }

    @Override
    public byte getTriggerSource() {
        return this.trigger;
    }

    public boolean isNfc() {
        return this.nfc;
    }

    public void setAutoUnlock(boolean unlock) {
        autoUnlock = unlock;
    }

    public void setLockAction(byte lockAction) {
        this.lockAction = lockAction;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Object getIndex() {
        return this.common.getIndex();
    }

    @Override
    public String getName() {
        return this.common.getName();
    }

    public void setNfc(boolean nfc) {
        this.nfc = nfc;
    }

    public void setTrigger(byte trigger) {
        this.trigger = trigger;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean goes out as a single byte, 1 or 0, and the common data goes last. The
        // Parcel constructor reads in this same order and treats any nonzero byte as true.
        dest.writeByte(this.lockAction);
        dest.writeByte(this.trigger);
        dest.writeByte(this.autoUnlock ? (byte) 1 : (byte) 0);
        dest.writeByte(this.nfc ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.common, flags);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<GeneralLockActionLogEntry> CREATOR = new Parcelable.Creator<GeneralLockActionLogEntry>() {
        @Override
        public GeneralLockActionLogEntry createFromParcel(Parcel source) {
            return new GeneralLockActionLogEntry(source);
        }

        @Override
        public GeneralLockActionLogEntry[] newArray(int size) {
            return new GeneralLockActionLogEntry[size];
        }
    };

    public GeneralLockActionLogEntry(Parcel source) {
        this.lockAction = source.readByte();
        this.trigger = source.readByte();
        this.autoUnlock = source.readByte() != 0;
        this.nfc = source.readByte() != 0;
        // Read last to match writeToParcel; the class loader lets the nested parcelable be
        // resolved.
        this.common = source.readParcelable(CommonBleDeviceLogEntryData.class.getClassLoader());
    }
}
