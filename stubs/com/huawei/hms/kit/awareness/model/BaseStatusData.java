// Stand-in for Huawei Awareness Kit (com.huawei.hms.kit.awareness.model.BaseStatusData; not served).
package com.huawei.hms.kit.awareness.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of the status answers: the result code of the query (0 success). The subclasses parcel the code
 * after their own status, so this base writes and reads nothing of its own.
 */
public abstract class BaseStatusData implements Parcelable {

    private int statusCode;

    protected BaseStatusData() {
    }

    protected BaseStatusData(Parcel source) {
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
