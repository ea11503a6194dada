/*
 * Carries the outcome of a door sensor factory reset through a Parcel and holds no fields of its
 * own. Writing and reading therefore pass straight to the inherited base-state methods.
 * getBroadcastAction supplies the fixed action string the result is delivered under.
 */
package io.obdavia.core.communication.result.doorsensor;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.DoorSensorFactoryResetResultTag;

public class DoorSensorFactoryResetResult extends DoorSensorSecureResult {
    public static final Parcelable.Creator<DoorSensorFactoryResetResult> CREATOR = new Parcelable.Creator<DoorSensorFactoryResetResult>() {
        @Override
        public DoorSensorFactoryResetResult createFromParcel(Parcel in) {
            return new DoorSensorFactoryResetResult(in, null);
        }

        @Override
        public DoorSensorFactoryResetResult[] newArray(int size) {
            return new DoorSensorFactoryResetResult[size];
        }
    };

    /**
     * The tag is ignored and only gives this constructor a distinct signature, which is why the
     * creator can pass null and still end up in the Parcel constructor.
     */
    public DoorSensorFactoryResetResult(Parcel in, DoorSensorFactoryResetResultTag tag) {
        this(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_DOOR_SENSOR_FACTORY_RESET_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeBaseToParcel(dest, flags);
    }

    public DoorSensorFactoryResetResult() {
    }

    public DoorSensorFactoryResetResult(Parcel in) {
        readBaseFromParcel(in);
    }
}
