/*
 * Value holder for a push authorization with a nukiId, an appName and a deviceType, built only
 * from a Parcel and written back to one. The fields are public, so getters and direct field access
 * see the same values.
 */
package io.obdavia.core.communication.data;

import android.os.Parcel;
import android.os.Parcelable;

public class PushAuthorization implements Parcelable {

    public int nukiId;

    public String appName;

    public int deviceType;

    /**
     * Reads int, string, int, matching the order in writeToParcel; appName comes back null if a
     * null string was written.
     */
    public PushAuthorization(Parcel parcel) {
        nukiId = parcel.readInt();
        appName = parcel.readString();
        deviceType = parcel.readInt();
    }

    public int getNukiId() {
        return nukiId;
    }

    public int getDeviceType() {
        return deviceType;
    }

    @Override
    public int describeContents() {
       return 0;
    }

    public String getAppName() {
        return appName;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.nukiId);
        parcel.writeString(this.appName);
        parcel.writeInt(this.deviceType);
    }

    public static final Parcelable.Creator<PushAuthorization> CREATOR = new Parcelable.Creator<PushAuthorization>() {

        @Override
        public PushAuthorization createFromParcel(Parcel parcel) {
            return new PushAuthorization(parcel);
        }

        @Override
        public PushAuthorization[] newArray(int size) {
            return new PushAuthorization[size];
        }
    };
}
