/*
 * Parcels the result of setting an opener advanced config; it adds no fields, so its parcel holds
 * only what the inherited pin result writes. CREATOR rebuilds it through the parcel constructor,
 * which delegates entirely to the base reader.
 */
package io.obdavia.core.communication.result.opener;

import android.os.Parcel;
import android.os.Parcelable;

public class OpenerSetAdvancedConfigResult extends OpenerPinResult {

    public static final Parcelable.Creator<OpenerSetAdvancedConfigResult> CREATOR = new Parcelable.Creator<OpenerSetAdvancedConfigResult>() {
        @Override
        public OpenerSetAdvancedConfigResult createFromParcel(Parcel in) {
            return new OpenerSetAdvancedConfigResult(in);
        }

        @Override
        public OpenerSetAdvancedConfigResult[] newArray(int size) {
            return new OpenerSetAdvancedConfigResult[size];
        }
    };

    public OpenerSetAdvancedConfigResult() {
    }

    /**
     * No subclass fields precede the base data, so reading starts straight at the base part.
     */
    public OpenerSetAdvancedConfigResult(Parcel in) {
        readBaseFromParcel(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_OPENER_SET_ADVANCED_CONFIG_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only the base part, matching the constructor above.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeBaseToParcel(dest, flags);
    }
}
