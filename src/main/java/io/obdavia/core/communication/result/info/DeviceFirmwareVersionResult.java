/*
 * Holds a device firmware version as an array of shorts and moves it through a Parcel for delivery
 * under its broadcast action. The array is written as a count followed by one int per element,
 * then the base fields, and the Parcel constructor rebuilds it in that exact order.
 */
package io.obdavia.core.communication.result.info;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.Result;

public class DeviceFirmwareVersionResult extends Result {
    public static final Parcelable.Creator<DeviceFirmwareVersionResult> CREATOR = new Parcelable.Creator<DeviceFirmwareVersionResult>() {
        @Override
        public DeviceFirmwareVersionResult createFromParcel(Parcel parcel) {
            return new DeviceFirmwareVersionResult(parcel);
        }

        @Override
        public DeviceFirmwareVersionResult[] newArray(int i) {
            return new DeviceFirmwareVersionResult[i];
        }
    };
    private short[] firmwareVersion;

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_DEVICE_FIRMWARE_VERSION_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public short[] getFirmwareVersion() {
        return this.firmwareVersion;
    }

    public void setFirmwareVersion(short[] firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    /**
     * firmwareVersion must be set first, since its length is read unconditionally. Each short is
     * widened to an int, so a version 2, 1, 0 goes out as the ints 3, 2, 1, 0.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.firmwareVersion.length);
        for (short i : this.firmwareVersion) {
            out.writeInt(i);
        }
        writeBaseToParcel(out, flags);
    }

    public DeviceFirmwareVersionResult(Parcel in) {
        int firmwareVersionLength = in.readInt();
        this.firmwareVersion = new short[firmwareVersionLength];
        for (int i = 0; i < firmwareVersionLength; i++) {
            // Narrowing back to short restores the written value, because every int here came from
            // a widened short.
            this.firmwareVersion[i] = (short) in.readInt();
        }
        readBaseFromParcel(in);
    }

    public DeviceFirmwareVersionResult() {}
}
