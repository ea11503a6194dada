/*
 * Wraps the shared log-entry data for an opener calibration event and exposes it through the
 * CalibrationLogEntry interface. Index, name and timestamp come from the wrapped
 * CommonBleDeviceLogEntryData, while log type and trigger source are fixed at 0. Only the wrapped
 * object is written to or read from a Parcel.
 */
package io.obdavia.core.communication.result.opener;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.CalibrationLogEntry;
import io.obdavia.core.communication.result.CommonBleDeviceLogEntryData;
import io.obdavia.core.util.DateTime;

public class OpenerCalibrationLogEntry implements CalibrationLogEntry {
    
    public static final Parcelable.Creator<OpenerCalibrationLogEntry> CREATOR = new Parcelable.Creator<OpenerCalibrationLogEntry>() {
        @Override
        public OpenerCalibrationLogEntry createFromParcel(Parcel in) {
            return new OpenerCalibrationLogEntry(in);
        }
    
        @Override
        public OpenerCalibrationLogEntry[] newArray(int size) {
            return new OpenerCalibrationLogEntry[size];
        }
    };

    /**
     * Holds all the per-entry data. It is final, so each instance stays bound to the object it was
     * built or unparceled with.
     */
    private final CommonBleDeviceLogEntryData common;
    
    @Override
    public short getLogType() {
        // A fixed 0 rather than a value from the wrapped data. Calibration entries therefore carry
        // no log-type information of their own.
        return 0;
    }
    
    @Override
    public DateTime getTimestamp2() {
        return common.getTimestamp();
    }
    
    @Override
    public byte getTriggerSource() {
        return 0;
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
    public void writeToParcel(Parcel dest, int flags) {
        // The wrapped data is the whole parcel payload. The Parcel constructor reads back exactly
        // this single nested object.
        dest.writeParcelable(common, flags);
    }

    public OpenerCalibrationLogEntry(CommonBleDeviceLogEntryData common) {
        this.common = common;
    }

    public OpenerCalibrationLogEntry(Parcel in) {
        this.common = (CommonBleDeviceLogEntryData) in.readParcelable(CommonBleDeviceLogEntryData.class.getClassLoader());
    }
}
