/*
 * Reports the outcome of terminating a subscription renewal as a Parcelable with no fields of its
 * own, so parcelling only passes through to the PinResult base state, and getBroadcastAction names
 * the fixed action it is delivered under.
 */
package io.obdavia.core.communication.result.box;

import android.os.Parcel;

import io.obdavia.AppConstants;
import io.obdavia.core.communication.result.PinResult;

public class ApiTerminateSubscriptionRenewalResult extends PinResult {
    public static final Creator<ApiTerminateSubscriptionRenewalResult> CREATOR = new Creator<ApiTerminateSubscriptionRenewalResult>() {
        @Override
        public ApiTerminateSubscriptionRenewalResult createFromParcel(Parcel in) {
            return new ApiTerminateSubscriptionRenewalResult(in, null);
        }

        @Override
        public ApiTerminateSubscriptionRenewalResult[] newArray(int size) {
            return new ApiTerminateSubscriptionRenewalResult[size];
        }
    };

    public ApiTerminateSubscriptionRenewalResult() {
    }

    public ApiTerminateSubscriptionRenewalResult(Parcel in) {
        this.readBaseFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Delegates to the Parcel constructor; the AppConstants argument is never read and CREATOR
     * passes null for it.
     */
    public ApiTerminateSubscriptionRenewalResult(Parcel in, AppConstants unused) {
        this(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_API_TERMINATE_SUBSCRIPTION_RENEWAL_RESULT";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nothing precedes the base state, matching the Parcel constructor, which reads only the
        // base.
        this.writeBaseToParcel(dest, flags);
    }
}
