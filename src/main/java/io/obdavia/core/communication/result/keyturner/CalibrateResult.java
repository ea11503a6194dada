/*
 * Reports a calibration run through eight public error flags, each false by default, alongside the
 * PinResult base state. The flags are parceled as eight single bytes in a fixed order before the
 * base state. The Parcel constructor must read them in exactly that sequence, since nothing in the
 * stream labels which byte is which.
 */
package io.obdavia.core.communication.result.keyturner;

import android.os.Parcel;

import io.obdavia.core.communication.result.PinResult;

public class CalibrateResult extends PinResult {

    public static final Creator<CalibrateResult> CREATOR = new Creator<CalibrateResult>() {

        @Override
        public CalibrateResult createFromParcel(final Parcel src) {
            return new CalibrateResult(src);
        }

        @Override
        public CalibrateResult[] newArray(final int size) {
            return new CalibrateResult[size];
        }
    };

    public boolean errorMotorTimeout = false;

    public boolean errorMotorLowVoltage = false;

    public boolean errorVoltageTooLow = false;

    public boolean errorMotorBlocked = false;

    public boolean errorLiftUpCalibrationFailed = false;

    public boolean errorFirmwareUpdateNeeded = false;

    public boolean errorMotorPowerFailure = false;

    public boolean errorClutchPowerFailure = false;

    public CalibrateResult() {
        super();
    }

    public CalibrateResult(final Parcel src) {
        super();

        // Each flag is true only when its byte equals 1, and writeToParcel only produces 1 or 0;
        // for example, a stream of 0,0,1,0,0,0,0,0 sets just errorVoltageTooLow.
        errorMotorTimeout = (src.readByte() == 1);
        errorMotorLowVoltage = (src.readByte() == 1);
        errorVoltageTooLow = (src.readByte() == 1);
        errorMotorBlocked = (src.readByte() == 1);
        errorLiftUpCalibrationFailed = (src.readByte() == 1);
        errorFirmwareUpdateNeeded = (src.readByte() == 1);
        errorMotorPowerFailure = (src.readByte() == 1);
        errorClutchPowerFailure = (src.readByte() == 1);

        readBaseFromParcel(src);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_CALIBRATE_RESULT";
    }

    @Override
    public String toString() {
        // The summary uses only inherited base fields and leaves out the eight error flags, so
        // inspect those directly when debugging a failed calibration.
        return getClass().getSimpleName() + "{"
                + "error=" + error + " (" + detailedErrorState + ")"
                + ", nukiId=" + nukiId
                + ", errorCode=" + internalErrorCode
                + ", generatedBy=" + generatedBy
                + "}";
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // This is the same order as the reads in the Parcel constructor, so inserting a flag here
        // without inserting it there shifts every later flag by one byte.
        dest.writeByte((byte) (errorMotorTimeout ? 1 : 0));
        dest.writeByte((byte) (errorMotorLowVoltage ? 1 : 0));
        dest.writeByte((byte) (errorVoltageTooLow ? 1 : 0));
        dest.writeByte((byte) (errorMotorBlocked ? 1 : 0));
        dest.writeByte((byte) (errorLiftUpCalibrationFailed ? 1 : 0));
        dest.writeByte((byte) (errorFirmwareUpdateNeeded ? 1 : 0));
        dest.writeByte((byte) (errorMotorPowerFailure ? 1 : 0));
        dest.writeByte((byte) (errorClutchPowerFailure ? 1 : 0));

        writeBaseToParcel(dest, flags);
    }
}
