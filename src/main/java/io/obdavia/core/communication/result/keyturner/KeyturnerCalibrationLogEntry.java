/*
 * Adapts shared log entry data to the CalibrationLogEntry interface. Each accessor except
 * getTriggerSource delegates to the wrapped CommonBleDeviceLogEntryData, and parceling writes and
 * reads only that one object. The log type is taken from the entry's completion status, and the
 * trigger source is a fixed value rather than anything stored.
 */
package io.obdavia.core.communication.result.keyturner;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.CalibrationLogEntry;
import io.obdavia.core.communication.result.CommonBleDeviceLogEntryData;
import io.obdavia.core.util.DateTime;

public class KeyturnerCalibrationLogEntry implements CalibrationLogEntry {

    public static final Parcelable.Creator<KeyturnerCalibrationLogEntry> CREATOR = new Parcelable.Creator<KeyturnerCalibrationLogEntry>() {

        @Override
        public KeyturnerCalibrationLogEntry createFromParcel(final Parcel parcel) {
            return new KeyturnerCalibrationLogEntry(parcel);
        }

        @Override
        public KeyturnerCalibrationLogEntry[] newArray(final int size) {
            return new KeyturnerCalibrationLogEntry[size];
        }
    };

    /**
     * It is set once in either constructor and never replaced; the delegating getters dereference
     * it, so it must not be null.
     */
    private final CommonBleDeviceLogEntryData common;

    public KeyturnerCalibrationLogEntry(CommonBleDeviceLogEntryData common) {
        this.common = common;
    }

    public KeyturnerCalibrationLogEntry(Parcel in) {
        common = in.readParcelable(CommonBleDeviceLogEntryData.class.getClassLoader());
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
    public DateTime getTimestamp2() {
        return common.getTimestamp();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(common, flags);
    }

    @Override
    public short getLogType() {
        return common.getCompletionStatus();
    }

    @Override
    public byte getTriggerSource() {
        // It always returns -1, independent of the wrapped data.
        return -1;
    }
}
