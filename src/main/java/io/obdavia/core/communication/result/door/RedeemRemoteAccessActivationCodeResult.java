/*
 * Reports the outcome of redeeming a remote access activation code as a nukiId and a device type
 * on top of the SecureResult base fields, under its own broadcast action. Both ints are written
 * before the base fields, nukiId first, and the Parcel constructor reads them back in that order.
 */
package io.obdavia.core.communication.result.door;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.SecureResult;

public class RedeemRemoteAccessActivationCodeResult extends SecureResult {
    private int nukiId;
    private int deviceType;

    public RedeemRemoteAccessActivationCodeResult() {
    }

    public RedeemRemoteAccessActivationCodeResult(Parcel in) {
        this.nukiId = in.readInt();
        this.deviceType = in.readInt();
        this.readBaseFromParcel(in);
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_REDEEM_REMOTE_ACCESS_ACTIVATION_CODE_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // With nukiId 7 and deviceType 2 the Parcel starts 7, 2, then the base fields; reading
        // deviceType first would swap the two.
        dest.writeInt(this.nukiId);
        dest.writeInt(this.deviceType);
        this.writeBaseToParcel(dest, flags);
    }

    public static final Parcelable.Creator<RedeemRemoteAccessActivationCodeResult> CREATOR = new Parcelable.Creator<RedeemRemoteAccessActivationCodeResult>() {
        @Override
        public RedeemRemoteAccessActivationCodeResult createFromParcel(Parcel source) {
            return new RedeemRemoteAccessActivationCodeResult(source);
        }

        @Override
        public RedeemRemoteAccessActivationCodeResult[] newArray(int size) {
            return new RedeemRemoteAccessActivationCodeResult[size];
        }
    };
}
