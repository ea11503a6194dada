/*
 * Moves the result of setting opener calibration through Android parcels with no state of its own
 * beyond the inherited pin result. The parcel constructor and writeToParcel each do nothing but
 * call the base helper, which keeps their order in step.
 */
package io.obdavia.core.communication.result.opener;

import android.os.Parcel;
import android.os.Parcelable;

public class OpenerSetCalibrationResult extends OpenerPinResult {

    public static final Parcelable.Creator<OpenerSetCalibrationResult> CREATOR = new Parcelable.Creator<OpenerSetCalibrationResult>() {
        @Override
        public OpenerSetCalibrationResult createFromParcel(Parcel in) {
            return new OpenerSetCalibrationResult(in);
        }

        @Override
        public OpenerSetCalibrationResult[] newArray(int size) {
            return new OpenerSetCalibrationResult[size];
        }
    };

    public OpenerSetCalibrationResult() {
    }

    /**
     * The whole parcel belongs to the base reader, since writeToParcel adds nothing before it.
     */
    public OpenerSetCalibrationResult(Parcel in) {
        readBaseFromParcel(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_OPENER_SET_CALIBRATION_RESULT";
    }

    /**
     * 0 means no special objects such as file descriptors are in the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeBaseToParcel(dest, flags);
    }
}
