/*
 * Reports the outcome of a subscription renewal activation as a Parcelable that adds no fields of
 * its own. writeToParcel and the Parcel constructor only pass through to the PinResult base state,
 * and getBroadcastAction supplies the fixed action string it is delivered under.
 */
package io.obdavia.core.communication.result.box;

import android.os.Parcel;

import io.obdavia.core.communication.result.PinResult;
import io.obdavia.StaticHelpers;

public class ApiActivateSubscriptionRenewalResult extends PinResult {
    public static final Creator<ApiActivateSubscriptionRenewalResult> CREATOR = new Creator<ApiActivateSubscriptionRenewalResult>() {
        @Override
        public ApiActivateSubscriptionRenewalResult createFromParcel(Parcel in) {
            return new ApiActivateSubscriptionRenewalResult(in, null);
        }

        @Override
        public ApiActivateSubscriptionRenewalResult[] newArray(int size) {
            return new ApiActivateSubscriptionRenewalResult[size];
        }
    };

    public ApiActivateSubscriptionRenewalResult() {
    }

    public ApiActivateSubscriptionRenewalResult(Parcel in) {
        this.readBaseFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only delegates; the helper argument is never read, and CREATOR passes null for it.
     */
    public ApiActivateSubscriptionRenewalResult(Parcel in, StaticHelpers unused) {
        this(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_API_ACTIVATE_SUBSCRIPTION_RENEWAL_RESULT";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        this.writeBaseToParcel(dest, flags);
    }
}
