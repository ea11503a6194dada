/*
 * Carries the payment URL for a subscription request as a Parcelable under a fixed broadcast
 * action. The URL string is written before the PinResult base state and the Parcel constructor
 * reads it back first, so both must keep that order.
 */
package io.obdavia.core.communication.result.box;

import android.os.Parcel;

import io.obdavia.core.communication.result.PinResult;
import kotlin.jvm.internal.DefaultConstructorMarker;

public class ApiRequestSubscriptionPaymentUrlResult extends PinResult {
    public static final Creator<ApiRequestSubscriptionPaymentUrlResult> CREATOR = new Creator<ApiRequestSubscriptionPaymentUrlResult>() {
        @Override
        public ApiRequestSubscriptionPaymentUrlResult createFromParcel(Parcel in) {
            return new ApiRequestSubscriptionPaymentUrlResult(in, null);
        }

        @Override
        public ApiRequestSubscriptionPaymentUrlResult[] newArray(int size) {
            return new ApiRequestSubscriptionPaymentUrlResult[size];
        }
    };
    /**
     * Null until setPaymentUrl runs or a parcel supplies it; a null string survives the parcel
     * round trip as null.
     */
    private String paymentUrl;

    public ApiRequestSubscriptionPaymentUrlResult() {
    }

    public ApiRequestSubscriptionPaymentUrlResult(Parcel in) {
        this.paymentUrl = in.readString();
        this.readBaseFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The DefaultConstructorMarker argument is never read; CREATOR passes null and the call only
     * delegates to the single-argument constructor.
     */
    public ApiRequestSubscriptionPaymentUrlResult(Parcel in, DefaultConstructorMarker unused) {
        this(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_API_REQUEST_SUBSCRIPTION_PAYMENT_URL_RESULT";
    }

    public String getPaymentUrl() {
        return paymentUrl;
    }

    public void setPaymentUrl(String paymentUrl) {
        this.paymentUrl = paymentUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.paymentUrl);
        this.writeBaseToParcel(dest, flags);
    }
}
