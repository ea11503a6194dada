/*
 * Parcelable result that carries doorSensorBroken alongside the PinResult base state. The flag is
 * written as a single byte before the base fields and read back first in the Parcel constructor.
 * Reordering either side would make the reader take a base byte as the flag. CREATOR builds
 * instances through the tag constructor with a null tag.
 */
package io.obdavia.core.communication.result.keyturner;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.SetDoorSensorCalibrationStateTag;
import io.obdavia.core.communication.result.PinResult;

public class SetDoorSensorCalibrationStateResult extends PinResult {

    public static final Parcelable.Creator<SetDoorSensorCalibrationStateResult> CREATOR = new Parcelable.Creator<SetDoorSensorCalibrationStateResult>() {
        @Override public SetDoorSensorCalibrationStateResult createFromParcel(Parcel in) { return new SetDoorSensorCalibrationStateResult(in, null); }
        @Override public SetDoorSensorCalibrationStateResult[] newArray(int size) { return new SetDoorSensorCalibrationStateResult[size]; }
    };

    private boolean doorSensorBroken;

    public SetDoorSensorCalibrationStateResult() {}
    public SetDoorSensorCalibrationStateResult(Parcel in) {
        super();
        // Read before the base state because writeToParcel writes it first. A nonzero byte means
        // true.
        doorSensorBroken = in.readByte() != 0;
        readBaseFromParcel(in);
    }
    public SetDoorSensorCalibrationStateResult(Parcel in, SetDoorSensorCalibrationStateTag tag) {
        this(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_SET_DOOR_SENSOR_CALIBRATION_STATE_RESULT";
    }

    @Override
    public int describeContents() { return 0; }

    public boolean getDoorSensorBroken() {
        return doorSensorBroken;
    }

    public void setDoorSensorBroken(boolean doorSensorBroken) {
        this.doorSensorBroken = doorSensorBroken;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Encodes true as 1 and false as 0, so a true flag is written as byte 1 and reads back as
        // true.
        dest.writeByte((byte) (doorSensorBroken ? 1 : 0));
        writeBaseToParcel(dest, flags);
    }
}
