/*
 * Carries the updated authorization entry as a Parcelable under a fixed broadcast action, writing
 * the BoxAuthEntry as a nested Parcelable before the PinResult base state. The Parcel constructor
 * reads in the same order, using the BoxAuthEntry class loader to rebuild the nested entry.
 */
package io.obdavia.core.communication.result.box;

import android.os.Parcel;

import io.obdavia.ApiUpdateAuthorizationResultTag;
import io.obdavia.core.communication.result.PinResult;

public class ApiUpdateAuthorizationResult extends PinResult {
    public static final Creator<ApiUpdateAuthorizationResult> CREATOR = new Creator<ApiUpdateAuthorizationResult>() {
        @Override
        public ApiUpdateAuthorizationResult createFromParcel(Parcel in) {
            return new ApiUpdateAuthorizationResult(in, null);
        }

        @Override
        public ApiUpdateAuthorizationResult[] newArray(int size) {
            return new ApiUpdateAuthorizationResult[size];
        }
    };
    /**
     * Assigned only by the Parcel constructor in this class; when it is null, writeParcelable
     * writes a null marker that readParcelable turns back into null.
     */
    private BoxAuthEntry authEntry;

    public ApiUpdateAuthorizationResult() {
    }

    public ApiUpdateAuthorizationResult(Parcel in) {
        this.authEntry = (BoxAuthEntry) in.readParcelable(BoxAuthEntry.class.getClassLoader());
        this.readBaseFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ApiUpdateAuthorizationResult(Parcel in, ApiUpdateAuthorizationResultTag unused) {
        this(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_API_UPDATE_AUTHORIZATION_RESULT";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.authEntry, flags);
        this.writeBaseToParcel(dest, flags);
    }
}
