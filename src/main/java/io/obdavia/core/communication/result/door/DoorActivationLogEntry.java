/*
 * Adapts a shared CommonBleDeviceLogEntryData record to the ActivationLogEntry interface, so door
 * activation entries can be read and parceled like other log entries. Each getter delegates to the
 * wrapped record, and the log type is taken from its completion status. Parceling writes and reads
 * only that one nested record.
 */
package io.obdavia.core.communication.result.door;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.ActivationLogEntry;
import io.obdavia.core.communication.result.CommonBleDeviceLogEntryData;
import io.obdavia.core.util.DateTime;

public class DoorActivationLogEntry implements ActivationLogEntry {
    public static final Parcelable.Creator<DoorActivationLogEntry> CREATOR = new Parcelable.Creator<DoorActivationLogEntry>() {
        @Override
        public DoorActivationLogEntry createFromParcel(Parcel source) {
            return new DoorActivationLogEntry(source);
        }

        @Override
        public DoorActivationLogEntry[] newArray(int size) {
            return new DoorActivationLogEntry[size];
        }
    };
    private final CommonBleDeviceLogEntryData common;

    public DoorActivationLogEntry(CommonBleDeviceLogEntryData common) {
        this.common = common;
    }

    public DoorActivationLogEntry(Parcel in) {
        // The class loader of CommonBleDeviceLogEntryData is passed so readParcelable can resolve
        // the nested Parcelable while unmarshalling.
        this.common = (CommonBleDeviceLogEntryData) in.readParcelable(CommonBleDeviceLogEntryData.class.getClassLoader());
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

    @Override
    public short getLogType() {
        return this.common.getCompletionStatus();
    }

    @Override
    public DateTime getTimestamp2() {
        return this.common.getTimestamp();
    }

    @Override
    public byte getTriggerSource() {
        // No trigger source is read from the wrapped record, so every activation entry reports the
        // fixed value -1.
        return -1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.common, flags);
    }
}
