/*
 * Wraps a CommonBleDeviceLogEntryData record so door deactivation entries fit the
 * DeactivationLogEntry interface and can be parceled. All data lives in that one wrapped record.
 * The getters forward to it, mapping its completion status to the log type and its timestamp to
 * getTimestamp2, and the parcel holds only that record.
 */
package io.obdavia.core.communication.result.door;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.CommonBleDeviceLogEntryData;
import io.obdavia.core.communication.result.DeactivationLogEntry;
import io.obdavia.core.util.DateTime;

public class DoorDeactivationLogEntry implements DeactivationLogEntry {
    public static final Parcelable.Creator<DoorDeactivationLogEntry> CREATOR = new Parcelable.Creator<DoorDeactivationLogEntry>() {
        @Override
        public DoorDeactivationLogEntry createFromParcel(Parcel source) {
            return new DoorDeactivationLogEntry(source);
        }

        @Override
        public DoorDeactivationLogEntry[] newArray(int size) {
            return new DoorDeactivationLogEntry[size];
        }
    };
    /**
     * Final and set once by either constructor. Nothing here checks it for null, so every getter
     * depends on it being present.
     */
    private final CommonBleDeviceLogEntryData common;

    public DoorDeactivationLogEntry(CommonBleDeviceLogEntryData common) {
        this.common = common;
    }

    public DoorDeactivationLogEntry(Parcel in) {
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
        // No trigger source comes from the wrapped record, so each deactivation entry reports the
        // fixed value -1.
        return -1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.common, flags);
    }
}
