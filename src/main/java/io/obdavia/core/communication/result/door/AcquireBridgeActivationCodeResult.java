/*
 * Returns an activation code and a device type for a bridge as a Parcelable Result, with an
 * integer id carried alongside. The Parcel constructor reads the id, then the device type, then
 * the code, then the base Result fields. writeToParcel writes them in that same order, and the two
 * must stay matched.
 */
package io.obdavia.core.communication.result.door;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.Result;

public class AcquireBridgeActivationCodeResult extends Result {
    public static final Parcelable.Creator<AcquireBridgeActivationCodeResult> CREATOR = new Parcelable.Creator<AcquireBridgeActivationCodeResult>() {
        @Override
        public AcquireBridgeActivationCodeResult createFromParcel(Parcel source) {
            return new AcquireBridgeActivationCodeResult(source);
        }

        @Override
        public AcquireBridgeActivationCodeResult[] newArray(int size) {
            return new AcquireBridgeActivationCodeResult[size];
        }
    };
    /**
     * May be null; Parcel.writeString and readString carry a null string through as null.
     */
    private String activationCode;
    private int deviceType;
    /**
     * This field has no setter here, so unless it is read from a parcel it keeps its default of 0.
     */
    private int nukiId;

    public AcquireBridgeActivationCodeResult() {
    }

    public AcquireBridgeActivationCodeResult(Parcel in) {
        this.nukiId = in.readInt();
        this.deviceType = in.readInt();
        this.activationCode = in.readString();
        readBaseFromParcel(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_ACQUIRE_BRIDGE_ACTIVATION_CODE_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getActivationCode() {
        return this.activationCode;
    }

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.nukiId);
        dest.writeInt(this.deviceType);
        dest.writeString(this.activationCode);
        writeBaseToParcel(dest, flags);
    }
}
