/*
 * Result of reading a door's advanced configuration, as a Parcelable. It declares no fields of its
 * own, so parcelling only writes and reads the SecureResult base fields.
 */
package io.obdavia.core.communication.result.door;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.SecureResult;

public class DoorReadAdvancedConfigResult extends SecureResult {

    public static final Parcelable.Creator<DoorReadAdvancedConfigResult> CREATOR =
            new Parcelable.Creator<DoorReadAdvancedConfigResult>() {
                @Override
                public DoorReadAdvancedConfigResult createFromParcel(Parcel source) {
                    return new DoorReadAdvancedConfigResult(source);
                }

                @Override
                public DoorReadAdvancedConfigResult[] newArray(int size) {
                    return new DoorReadAdvancedConfigResult[size];
                }
            };

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_DOOR_READ_ADVANCED_CONFIG_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeBaseToParcel(dest, flags);
    }

    public DoorReadAdvancedConfigResult() {
    }

    /**
     * CREATOR calls this when unparcelling. It must read exactly what writeToParcel wrote, which
     * here is only the base fields.
     */
    public DoorReadAdvancedConfigResult(Parcel in) {
        readBaseFromParcel(in);
    }
}
