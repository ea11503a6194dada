/*
 * Parcels the result of setting opener debug settings with no state of its own, so its parcel
 * contains only the inherited pin result data. CREATOR rebuilds it through the parcel constructor,
 * which calls straight into the base reader.
 */
package io.obdavia.core.communication.result.opener;

import android.os.Parcel;
import android.os.Parcelable;

public class OpenerSetDebugSettingsResult extends OpenerPinResult {

    public static final Parcelable.Creator<OpenerSetDebugSettingsResult> CREATOR = new Parcelable.Creator<OpenerSetDebugSettingsResult>() {
        @Override
        public OpenerSetDebugSettingsResult createFromParcel(Parcel in) {
            return new OpenerSetDebugSettingsResult(in);
        }

        @Override
        public OpenerSetDebugSettingsResult[] newArray(int size) {
            return new OpenerSetDebugSettingsResult[size];
        }
    };

    public OpenerSetDebugSettingsResult() {
    }

    /**
     * No subclass fields come first, so the base reader sees the parcel from its start.
     */
    public OpenerSetDebugSettingsResult(Parcel in) {
        readBaseFromParcel(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_OPENER_SET_DEBUG_SETTINGS_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only the base part is written, matching the constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeBaseToParcel(dest, flags);
    }
}
