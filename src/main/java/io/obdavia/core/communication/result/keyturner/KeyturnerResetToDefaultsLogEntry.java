/*
 * Adapts a CommonBleDeviceLogEntryData to the ResetToDefaultsLogEntry interface by forwarding
 * index, timestamp, name and completion status to the wrapped object, and reports a constant
 * trigger source. The wrapped object is the only state; it is written with writeValue and read
 * back with readValue. If null was wrapped, it comes back null after a round trip, and every
 * forwarding getter then throws a NullPointerException.
 */
package io.obdavia.core.communication.result.keyturner;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.CommonBleDeviceLogEntryData;
import io.obdavia.core.communication.result.ResetToDefaultsLogEntry;
import io.obdavia.core.util.DateTime;

public class KeyturnerResetToDefaultsLogEntry implements ResetToDefaultsLogEntry {

    public static final Parcelable.Creator<KeyturnerResetToDefaultsLogEntry> CREATOR = new Parcelable.Creator<KeyturnerResetToDefaultsLogEntry>() {
        @Override
        public KeyturnerResetToDefaultsLogEntry createFromParcel(Parcel source) {
            return new KeyturnerResetToDefaultsLogEntry(source);
        }

        @Override
        public KeyturnerResetToDefaultsLogEntry[] newArray(int size) {
            return new KeyturnerResetToDefaultsLogEntry[size];
        }
    };

    private final CommonBleDeviceLogEntryData common;

    public KeyturnerResetToDefaultsLogEntry(CommonBleDeviceLogEntryData common) {
        this.common = common;
    }

    @Override
    public Object getIndex() {
        return common.getIndex();
    }

    @Override
    public byte getTriggerSource() {
        // The cast is required because the int literal 0xff lies outside the signed byte range, so
        // the method always returns the same byte.
        return (byte) 0xff;
    }

    @Override
    public DateTime getTimestamp2() {
        return common.getTimestamp();
    }

    @Override
    public short getLogType() {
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

    public KeyturnerResetToDefaultsLogEntry(Parcel in) {
        this.common = (CommonBleDeviceLogEntryData) in.readValue(CommonBleDeviceLogEntryData.class.getClassLoader());
    }
}
