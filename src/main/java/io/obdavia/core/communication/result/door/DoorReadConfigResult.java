/*
 * Result of reading a door's configuration, as a Parcelable. It has no fields of its own, so
 * parcelling is left entirely to the SecureResult base methods.
 */
package io.obdavia.core.communication.result.door;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.SecureResult;

public class DoorReadConfigResult extends SecureResult {

    public static final Parcelable.Creator<DoorReadConfigResult> CREATOR =
            new Parcelable.Creator<DoorReadConfigResult>() {
                @Override
                public DoorReadConfigResult createFromParcel(Parcel source) {
                    return new DoorReadConfigResult(source);
                }

                @Override
                public DoorReadConfigResult[] newArray(int size) {
                    return new DoorReadConfigResult[size];
                }
            };

    /**
     * Action string for this result, distinct from the one for the advanced configuration result.
     */
    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_DOOR_READ_CONFIG_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing only the base fields keeps this in step with the constructor, which reads only
        // those.
        writeBaseToParcel(dest, flags);
    }

    public DoorReadConfigResult() {
    }

    public DoorReadConfigResult(Parcel in) {
        readBaseFromParcel(in);
    }
}
