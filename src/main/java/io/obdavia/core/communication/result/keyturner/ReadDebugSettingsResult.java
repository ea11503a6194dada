/*
 * Reports two debug flags, activityLogDebug and firmwareTooOld, as a parcelable PinResult. Each
 * flag is written as one byte, in that order, before the base fields. The Parcel constructor reads
 * the two bytes in the same order before readBaseFromParcel, so swapping either pair of lines
 * would swap the flags' values.
 */
package io.obdavia.core.communication.result.keyturner;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.PinResult;

public class ReadDebugSettingsResult extends PinResult {

    public static final Parcelable.Creator<ReadDebugSettingsResult> CREATOR = new Parcelable.Creator<ReadDebugSettingsResult>() {
        @Override
        public ReadDebugSettingsResult createFromParcel(Parcel source) {
            return new ReadDebugSettingsResult(source);
        }

        @Override
        public ReadDebugSettingsResult[] newArray(int size) {
            return new ReadDebugSettingsResult[size];
        }
    };

    /**
     * Both flags start false, so an instance built with the no-argument constructor reports
     * neither until a setter runs.
     */
    private boolean activityLogDebug = false;
    private boolean firmwareTooOld = false;

    public ReadDebugSettingsResult() {}

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_REQUEST_DEBUG_SETTINGS_RESULT";
    }

    public boolean getActivityLogDebug() {
        return activityLogDebug;
    }

    public boolean getFirmwareTooOld() {
        return firmwareTooOld;
    }

    public void setActivityLogDebug(boolean activityLogDebug) {
        this.activityLogDebug = activityLogDebug;
    }

    public void setFirmwareTooOld(boolean firmwareTooOld) {
        this.firmwareTooOld = firmwareTooOld;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(activityLogDebug ? (byte) 1 : (byte) 0);
        dest.writeByte(firmwareTooOld ? (byte) 1 : (byte) 0);

        writeBaseToParcel(dest, flags);
    }

    public ReadDebugSettingsResult(Parcel in) {
        // Any nonzero byte reads as true, matching the 1 or 0 written for each flag.
        activityLogDebug = in.readByte() != 0;
        firmwareTooOld = in.readByte() != 0;

        readBaseFromParcel(in);
    }
}
