/*
 * Wraps a CommonBleDeviceLogEntryData as an InitializationLogEntry. Index, timestamp, name and log
 * type are read from the wrapped object on each call, while the trigger source is a constant.
 * Parceling writes the wrapped object as a single value and the Parcel constructor reads it back,
 * so the entry's whole state lives in that one object.
 */
package io.obdavia.core.communication.result.keyturner;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.CommonBleDeviceLogEntryData;
import io.obdavia.core.communication.result.InitializationLogEntry;
import io.obdavia.core.util.DateTime;

public class KeyturnerInitializationLogEntry implements InitializationLogEntry {

    public static final Parcelable.Creator<KeyturnerInitializationLogEntry> CREATOR = new Parcelable.Creator<KeyturnerInitializationLogEntry>() {
        @Override
        public KeyturnerInitializationLogEntry createFromParcel(Parcel source) {
            return new KeyturnerInitializationLogEntry(source);
        }

        @Override
        public KeyturnerInitializationLogEntry[] newArray(int size) {
            return new KeyturnerInitializationLogEntry[size];
        }
    };

    private final CommonBleDeviceLogEntryData common;

    public KeyturnerInitializationLogEntry(CommonBleDeviceLogEntryData common) {
        this.common = common;
    }

    @Override
    public Object getIndex() {
        return common.getIndex();
    }

    @Override
    public byte getTriggerSource() {
        // Every entry of this type reports this same trigger source, whatever the wrapped data
        // holds.
        return 0x7f;
    }

    @Override
    public DateTime getTimestamp2() {
        return common.getTimestamp();
    }

    @Override
    public short getLogType() {
        // The log type reported here is the wrapped data's completion status, returned unchanged
        // as a short.
        return common.getCompletionStatus();
    }

    @Override
    public String getName() {
        return common.getName();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(common);
    }

    public KeyturnerInitializationLogEntry(Parcel in) {
        this.common = (CommonBleDeviceLogEntryData) in.readValue(CommonBleDeviceLogEntryData.class.getClassLoader());
    }
}
