/*
 * Records a state log entry made of its own enabled flag. Index, name, timestamp and completion
 * status are read from a wrapped CommonBleDeviceLogEntryData. It keeps no trigger. It is parcelled
 * as the flag byte followed by the common data.
 */
package io.obdavia.core.communication.result;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.util.DateTime;

public class GeneralStateLogEntry implements StateLogEntry {
    private final CommonBleDeviceLogEntryData common;
    private boolean enabled;

    public GeneralStateLogEntry(CommonBleDeviceLogEntryData common) {
        this.common = common;
    }

    @Override
    public short getLogType() {
        return common.getCompletionStatus();
    }

    @Override
    public DateTime getTimestamp2() {
        return common.getTimestamp();
    }

    @Override
    public byte getTriggerSource() {
        // No trigger is stored for this entry type, so every instance reports -1.
        return -1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Object getIndex() {
        return common.getIndex();
    }

    @Override
    public String getName() {
        return common.getName();
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is written first as a 1 or 0 byte, and the Parcel constructor reads it back
        // from the same position before the common data.
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.common, flags);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<GeneralStateLogEntry> CREATOR = new Parcelable.Creator<GeneralStateLogEntry>() {
        @Override
        public GeneralStateLogEntry createFromParcel(Parcel source) {
            return new GeneralStateLogEntry(source);
        }

        @Override
        public GeneralStateLogEntry[] newArray(int size) {
            return new GeneralStateLogEntry[size];
        }
    };

    public GeneralStateLogEntry(Parcel source) {
        this.enabled = source.readByte() != 0;
        this.common = source.readParcelable(CommonBleDeviceLogEntryData.class.getClassLoader());
    }
}
