/*
 * Parcelable result with no fields beyond those of PinResult. Its Parcel form is exactly what
 * writeBaseToParcel writes, and the constructor restores it with readBaseFromParcel.
 * getBroadcastAction returns a fixed action string that no other result class in this package
 * uses.
 */
package io.obdavia.core.communication.result.keyturner;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.EmptyMarker;
import io.obdavia.core.communication.result.PinResult;

public class SetDoorSensorConfigResult extends PinResult {

    public static final Parcelable.Creator<SetDoorSensorConfigResult> CREATOR = new Parcelable.Creator<SetDoorSensorConfigResult>() {
        @Override public SetDoorSensorConfigResult createFromParcel(Parcel in) { return new SetDoorSensorConfigResult(in, null); }
        @Override public SetDoorSensorConfigResult[] newArray(int size) { return new SetDoorSensorConfigResult[size]; }
    };

    public SetDoorSensorConfigResult() {}
    public SetDoorSensorConfigResult(Parcel in) {
        super();
        readBaseFromParcel(in);
    }
    /**
     * CREATOR calls this overload with null, and the EmptyMarker argument is never read.
     */
    public SetDoorSensorConfigResult(Parcel in, EmptyMarker tag) {
        this(in);
    }


    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_SET_DOOR_SENSOR_CONFIG_RESULT";
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeBaseToParcel(dest, flags);
    }
}
