/*
 * Result of rebooting an opener, with no fields of its own. It inherits the wrong-pin flag from
 * OpenerPinResult, so its parcel is that flag followed by the SecureResult base fields.
 */
package io.obdavia.core.communication.result.opener;

import android.os.Parcel;

public class OpenerRebootResult extends OpenerPinResult {

    public static final Creator<OpenerRebootResult> CREATOR = new Creator<OpenerRebootResult>() {
        @Override
        public OpenerRebootResult createFromParcel(Parcel source) {
            return new OpenerRebootResult(source);
        }

        @Override
        public OpenerRebootResult[] newArray(int size) {
            return new OpenerRebootResult[size];
        }
    };

    public OpenerRebootResult() {
    }

    public OpenerRebootResult(Parcel in) {
        // Goes through the OpenerPinResult override, so the wrong-pin byte is read first.
        readBaseFromParcel(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_OPENER_REBOOT_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeBaseToParcel(dest, flags);
    }
}
