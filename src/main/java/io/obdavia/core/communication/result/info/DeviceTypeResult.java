/*
 * Reports a device type code as a plain int for broadcast delivery. The code precedes the base
 * Result fields, and the Parcel constructor reads it first to keep the sequential Parcel layout
 * aligned.
 */
package io.obdavia.core.communication.result.info;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.Result;

public class DeviceTypeResult extends Result {
    public static final Parcelable.Creator<DeviceTypeResult> CREATOR = new Parcelable.Creator<DeviceTypeResult>() {
        @Override
        public DeviceTypeResult createFromParcel(Parcel parcel) {
            return new DeviceTypeResult(parcel);
        }

        @Override
        public DeviceTypeResult[] newArray(int i) {
            return new DeviceTypeResult[i];
        }
    };
    /**
     * Written as is, with no range check, and 0 if setDeviceType is never called.
     */
    private int deviceType;

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.INTENT_DELIVER_DEVICE_TYPE_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.deviceType);
        writeBaseToParcel(out, flags);
    }

    /**
     * Field order here must mirror writeToParcel.
     */
    public DeviceTypeResult(Parcel in) {
        this.deviceType = in.readInt();
        readBaseFromParcel(in);
    }

    public DeviceTypeResult() {}
}
