/*
 * Returns the outcome of redeeming an activation code: a nukiId, a device type and the code
 * string, carried with the SecureResult base fields through a Parcel under its own broadcast
 * action. Own fields go first in the order int, int, String, and the base fields follow. The
 * Parcel constructor reads them in the same order.
 */
package io.obdavia.core.communication.result.door;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.SecureResult;

public class RedeemBridgeActivationCodeResult extends SecureResult {
    private int nukiId;
    private int deviceType;
    private String activationCode;

    public RedeemBridgeActivationCodeResult() {
    }

    public RedeemBridgeActivationCodeResult(Parcel in) {
        this.nukiId = in.readInt();
        this.deviceType = in.readInt();
        // readString returns null when writeString was given null, so a missing activation code
        // survives the round trip as null.
        this.activationCode = in.readString();
        this.readBaseFromParcel(in);
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_REDEEM_BRIDGE_ACTIVATION_CODE_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.nukiId);
        dest.writeInt(this.deviceType);
        // Must stay between deviceType and the base fields, since the constructor reads the string
        // third.
        dest.writeString(this.activationCode);
        this.writeBaseToParcel(dest, flags);
    }

    public static final Parcelable.Creator<RedeemBridgeActivationCodeResult> CREATOR = new Parcelable.Creator<RedeemBridgeActivationCodeResult>() {
        @Override
        public RedeemBridgeActivationCodeResult createFromParcel(Parcel source) {
            return new RedeemBridgeActivationCodeResult(source);
        }

        @Override
        public RedeemBridgeActivationCodeResult[] newArray(int size) {
            return new RedeemBridgeActivationCodeResult[size];
        }
    };
}
