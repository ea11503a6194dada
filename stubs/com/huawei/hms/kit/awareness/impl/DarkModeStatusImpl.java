// Stand-in for Huawei Awareness Kit (com.huawei.hms.kit.awareness.impl.DarkModeStatusImpl; not served).
package com.huawei.hms.kit.awareness.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.kit.awareness.status.DarkModeStatus;

/**
 * Dark mode state from its code: 1 on, anything else off.
 */
public class DarkModeStatusImpl implements DarkModeStatus, Parcelable {

    public static final Creator<DarkModeStatusImpl> CREATOR = new Creator<DarkModeStatusImpl>() {
        @Override
        public DarkModeStatusImpl createFromParcel(Parcel in) {
            return new DarkModeStatusImpl(in.readInt());
        }

        @Override
        public DarkModeStatusImpl[] newArray(int size) {
            return new DarkModeStatusImpl[size];
        }
    };

    private final int status;

    public DarkModeStatusImpl(int status) {
        this.status = status;
    }

    @Override
    public boolean isDarkModeOn() {
        return status == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
    }
}
