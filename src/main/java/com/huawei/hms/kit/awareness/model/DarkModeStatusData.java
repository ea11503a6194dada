/*
 * Holds a dark mode status as a DarkModeStatusImpl built from an integer and makes it Parcelable.
 * Base-class fields are written first, then the status object, then the inherited status code, and
 * the private Parcel constructor reads them in that order.
 */
package com.huawei.hms.kit.awareness.model;

import android.os.Parcel;

import com.huawei.hms.kit.awareness.impl.DarkModeStatusImpl;
import com.huawei.hms.kit.awareness.status.DarkModeStatus;

/**
 * This class defines the Dark Mode status.
 */
public class DarkModeStatusData extends BaseStatusData {
    /**
     * Android uses this to recreate instances from the private constructor.
     */
    public static final Creator<DarkModeStatusData> CREATOR = new Creator<DarkModeStatusData>() {
        @Override
        public DarkModeStatusData createFromParcel(Parcel source) {
            return new DarkModeStatusData(source);
        }

        @Override
        public DarkModeStatusData[] newArray(int size) {
            return new DarkModeStatusData[size];
        }
    };
    private final DarkModeStatusImpl status;

    public DarkModeStatusData(int status) {
        this.status = new DarkModeStatusImpl(status);
    }

    public DarkModeStatus getStatus() {
        return status;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(status, flags);
        dest.writeInt(getStatusCode());
    }

    private DarkModeStatusData(Parcel source) {
        super(source);
        // This read order must match writeToParcel exactly.
        status = source.readParcelable(DarkModeStatusImpl.class.getClassLoader());
        setStatusCode(source.readInt());
    }
}
