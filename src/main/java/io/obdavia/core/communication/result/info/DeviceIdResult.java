/*
 * Carries a device id as a string for broadcast delivery. The id is parceled before the base
 * Result fields and read back in the same order.
 */
package io.obdavia.core.communication.result.info;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.Result;

public class DeviceIdResult extends Result {
    public static final Parcelable.Creator<DeviceIdResult> CREATOR = new Parcelable.Creator<DeviceIdResult>() {
        @Override
        public DeviceIdResult createFromParcel(Parcel parcel) {
            return new DeviceIdResult(parcel);
        }

        @Override
        public DeviceIdResult[] newArray(int i) {
            return new DeviceIdResult[i];
        }
    };
    /**
     * Kept as given; no format check is made when it is set.
     */
    private String deviceIdHex;

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_DEVICE_ID_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDeviceIdHex() {
        return this.deviceIdHex;
    }

    public void setDeviceIdHex(String deviceIdHex) {
        this.deviceIdHex = deviceIdHex;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Parcel strings accept null, so an unset id comes back as null rather than failing the
        // write.
        out.writeString(this.deviceIdHex);
        writeBaseToParcel(out, flags);
    }

    public DeviceIdResult(Parcel in) {
        this.deviceIdHex = in.readString();
        readBaseFromParcel(in);
    }

    public DeviceIdResult() {}
}
