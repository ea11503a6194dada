/*
 * Carries the payment state reported for a device: an integer state, trial, bridge and
 * remote-access dates, and two order URLs. All the dates and URLs are kept as plain strings.
 * Setters and getters pass the values through with no parsing or checks, so any null or format
 * from the source is kept unchanged. writeToParcel writes the integer, then the eight strings in
 * field order, then the base result fields. The Parcel constructor reads them back in the same
 * order, so the two methods must always change together.
 */
package io.obdavia.core.communication.result;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentStateResult extends Result {

    public static final Parcelable.Creator<PaymentStateResult> CREATOR = new Parcelable.Creator<PaymentStateResult>() {

        @Override
        public PaymentStateResult createFromParcel(final Parcel source) {
            return new PaymentStateResult(source);
        }

        @Override
        public PaymentStateResult[] newArray(final int size) {
            return new PaymentStateResult[size];
        }
    };
    private int deviceType;
    /**
     * Each date is stored as the string it was set to; no date type or format is enforced here,
     * and a null value survives parcelling as null.
     */
    private String trialStartDate;
    private String trialValidUntilDate;
    private String bridgeAcquiredDate;
    private String bridgeRedeemedDate;
    private String remoteAccessRedeemedDate;
    private String remoteAccessValidUntilDate;
    /**
     * Both URLs are kept as strings and are not checked.
     */
    private String bridgeOrderUrl;
    private String remoteAccessOrderUrl;

    public PaymentStateResult() {
    }

    /**
     * Reads the int, then the strings in declaration order, then the base fields. Moving any one
     * read shifts every later string into the wrong field.
     */
    public PaymentStateResult(Parcel in) {
        this.deviceType = in.readInt();
        this.trialStartDate = in.readString();
        this.trialValidUntilDate = in.readString();
        this.bridgeAcquiredDate = in.readString();
        this.bridgeRedeemedDate = in.readString();
        this.remoteAccessRedeemedDate = in.readString();
        this.remoteAccessValidUntilDate = in.readString();
        this.bridgeOrderUrl = in.readString();
        this.remoteAccessOrderUrl = in.readString();
        readBaseFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBridgeAcquiredDate() {
        return this.bridgeAcquiredDate;
    }

    public String getBridgeOrderUrl() {
        return this.bridgeOrderUrl;
    }

    public String getBridgeRedeemedDate() {
        return this.bridgeRedeemedDate;
    }

    public String getRemoteAccessOrderUrl() {
        return this.remoteAccessOrderUrl;
    }

    public String getRemoteAccessRedeemedDate() {
        return this.remoteAccessRedeemedDate;
    }

    public String getRemoteAccessValidUntilDate() {
        return this.remoteAccessValidUntilDate;
    }

    public String getTrialStartDate() {
        return this.trialStartDate;
    }

    public String getTrialValidUntilDate() {
        return this.trialValidUntilDate;
    }

    public void setBridgeAcquiredDate(final String bridgeAcquiredDate) {
        this.bridgeAcquiredDate = bridgeAcquiredDate;
    }

    public void setBridgeOrderUrl(final String bridgeOrderUrl) {
        this.bridgeOrderUrl = bridgeOrderUrl;
    }

    public void setBridgeRedeemedDate(final String bridgeRedeemedDate) {
        this.bridgeRedeemedDate = bridgeRedeemedDate;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int comes first, then eight strings. For example, if only bridgeOrderUrl is set, six
        // null strings are written before it and one null string after it.
        dest.writeInt(this.deviceType);
        dest.writeString(this.trialStartDate);
        dest.writeString(this.trialValidUntilDate);
        dest.writeString(this.bridgeAcquiredDate);
        dest.writeString(this.bridgeRedeemedDate);
        dest.writeString(this.remoteAccessRedeemedDate);
        dest.writeString(this.remoteAccessValidUntilDate);
        dest.writeString(this.bridgeOrderUrl);
        dest.writeString(this.remoteAccessOrderUrl);
        writeBaseToParcel(dest, flags);
    }

    /** The payment state the server reports (the value setDeviceType writes). */
    public int getState() {
        return deviceType;
    }

    public void setDeviceType(final int deviceType) {
        this.deviceType = deviceType;
    }

    public void setRemoteAccessOrderUrl(final String remoteAccessOrderUrl) {
        this.remoteAccessOrderUrl = remoteAccessOrderUrl;
    }

    public void setRemoteAccessRedeemedDate(final String remoteAccessRedeemedDate) {
        this.remoteAccessRedeemedDate = remoteAccessRedeemedDate;
    }

    public void setRemoteAccessValidUntilDate(final String remoteAccessValidUntilDate) {
        this.remoteAccessValidUntilDate = remoteAccessValidUntilDate;
    }

    public void setTrialStartDate(final String trialStartDate) {
        this.trialStartDate = trialStartDate;
    }

    public void setTrialValidUntilDate(final String trialValidUntilDate) {
        this.trialValidUntilDate = trialValidUntilDate;
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_PAYMENT_STATE_RESULT";
    }
}
