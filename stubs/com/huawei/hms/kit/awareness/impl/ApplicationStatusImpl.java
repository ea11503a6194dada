// Stand-in for Huawei Awareness Kit (com.huawei.hms.kit.awareness.impl.ApplicationStatusImpl; not served).
package com.huawei.hms.kit.awareness.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.kit.awareness.status.ApplicationStatus;

public class ApplicationStatusImpl implements ApplicationStatus, Parcelable {

    public static final Creator<ApplicationStatusImpl> CREATOR = new Creator<ApplicationStatusImpl>() {
        @Override
        public ApplicationStatusImpl createFromParcel(Parcel in) {
            return new ApplicationStatusImpl(in.readInt());
        }

        @Override
        public ApplicationStatusImpl[] newArray(int size) {
            return new ApplicationStatusImpl[size];
        }
    };

    private final int status;

    public ApplicationStatusImpl(int status) {
        this.status = status;
    }

    @Override
    public int getStatus() {
        return status;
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
