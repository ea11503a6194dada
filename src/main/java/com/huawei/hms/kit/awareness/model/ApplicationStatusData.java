/*
 * Wraps an integer application status in an ApplicationStatusImpl and makes it Parcelable.
 * writeToParcel writes the base-class fields, then the status object, then the inherited status
 * code, and the private Parcel constructor reads them back in that same order.
 */
package com.huawei.hms.kit.awareness.model;

import android.os.Parcel;

import com.huawei.hms.kit.awareness.impl.ApplicationStatusImpl;
import com.huawei.hms.kit.awareness.status.ApplicationStatus;

/**
 * A class for application status.
 */
public class ApplicationStatusData extends BaseStatusData {
    /**
     * Android calls this to rebuild instances, and createFromParcel hands each parcel to the
     * private constructor.
     */
    public static final Creator<ApplicationStatusData> CREATOR = new Creator<ApplicationStatusData>() {
        @Override
        public ApplicationStatusData createFromParcel(Parcel source) {
            return new ApplicationStatusData(source);
        }

        @Override
        public ApplicationStatusData[] newArray(int size) {
            return new ApplicationStatusData[size];
        }
    };

    private final ApplicationStatusImpl status;

    public ApplicationStatusData(int status) {
        this.status = new ApplicationStatusImpl(status);
    }

    public ApplicationStatus getStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        // Zero means the flattened form holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(status, flags);
        dest.writeInt(getStatusCode());
    }

    private ApplicationStatusData(Parcel source) {
        super(source);
        // Reads must stay in step with writeToParcel, or the status object and code get misread.
        status = source.readParcelable(ApplicationStatusData.class.getClassLoader());
        setStatusCode(source.readInt());
    }
}
