/*
 * Carries the active subscription returned by the server, or none, as a Parcelable under a fixed
 * broadcast action. The SubscriptionInfo is written first as a nested Parcelable and the PinResult
 * base state after it. The Parcel constructor reads them back in that order, using the
 * SubscriptionInfo class loader so the nested type can be rebuilt.
 */
package io.obdavia.core.communication.result.box;

import android.os.Parcel;

import io.obdavia.EmptyMarker;
import io.obdavia.core.communication.result.PinResult;

public class ApiRequestActiveSubscriptionResult extends PinResult {
    public static final Creator<ApiRequestActiveSubscriptionResult> CREATOR = new Creator<ApiRequestActiveSubscriptionResult>() {
        @Override
        public ApiRequestActiveSubscriptionResult createFromParcel(Parcel in) {
            return new ApiRequestActiveSubscriptionResult(in, null);
        }

        @Override
        public ApiRequestActiveSubscriptionResult[] newArray(int size) {
            return new ApiRequestActiveSubscriptionResult[size];
        }
    };
    private SubscriptionInfo subscription;

    public ApiRequestActiveSubscriptionResult() {
    }

    public ApiRequestActiveSubscriptionResult(Parcel in) {
        // readParcelable returns null when writeParcelable was given null, so an empty result
        // survives the round trip and isEmpty still reports true on the receiving side.
        this.subscription = (SubscriptionInfo) in.readParcelable(SubscriptionInfo.class.getClassLoader());
        this.readBaseFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ApiRequestActiveSubscriptionResult(Parcel in, EmptyMarker unused) {
        this(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_API_REQUEST_ACTIVE_SUBSCRIPTION_RESULT";
    }

    public SubscriptionInfo getSubscription() {
        return this.subscription;
    }

    public void setSubscription(SubscriptionInfo subscription) {
        this.subscription = subscription;
    }

    /** Whether the server answered with no active subscription. */
    public boolean isEmpty() {
        return this.subscription == null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.subscription, flags);
        this.writeBaseToParcel(dest, flags);
    }
}
