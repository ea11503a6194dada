/*
 * Result of reading an opener's debug settings, holding one flag, activityLogDebug. As an
 * OpenerPinResult it also carries the wrong-pin flag, so its parcel order is activityLogDebug,
 * then wrong-pin, then the SecureResult base fields.
 */
package io.obdavia.core.communication.result.opener;

import android.os.Parcel;

public class OpenerReadDebugSettingsResult extends OpenerPinResult {

    public static final Creator<OpenerReadDebugSettingsResult> CREATOR = new Creator<OpenerReadDebugSettingsResult>() {
        @Override
        public OpenerReadDebugSettingsResult createFromParcel(Parcel source) {
            return new OpenerReadDebugSettingsResult(source);
        }

        @Override
        public OpenerReadDebugSettingsResult[] newArray(int size) {
            return new OpenerReadDebugSettingsResult[size];
        }
    };

    private boolean activityLogDebug = false;

    public OpenerReadDebugSettingsResult() {
    }

    public OpenerReadDebugSettingsResult(Parcel in) {
        this.activityLogDebug = in.readByte() != 0;
        // Dispatches to the OpenerPinResult override, which reads the wrong-pin byte before the
        // base fields, matching writeBaseToParcel in writeToParcel.
        readBaseFromParcel(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_OPENER_REQUEST_DEBUG_SETTINGS_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isActivityLogDebug() {
        return this.activityLogDebug;
    }

    public void setActivityLogDebug(boolean activityLogDebug) {
        this.activityLogDebug = activityLogDebug;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (this.activityLogDebug ? 1 : 0));
        writeBaseToParcel(dest, flags);
    }
}
