/*
 * Parcels the result of an opener battery report request with no fields of its own, so its parcel
 * holds only what the inherited SecureResult writes. Unlike the pin result types in this package
 * it extends SecureResult directly. CREATOR rebuilds it through the parcel constructor, which
 * simply hands the whole parcel to the base reader.
 */
package io.obdavia.core.communication.result.opener;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.SecureResult;

public class OpenerRequestBatteryReportResult extends SecureResult {

    public static final Parcelable.Creator<OpenerRequestBatteryReportResult> CREATOR = new Parcelable.Creator<OpenerRequestBatteryReportResult>() {
        @Override
        public OpenerRequestBatteryReportResult createFromParcel(Parcel in) {
            return new OpenerRequestBatteryReportResult(in);
        }

        @Override
        public OpenerRequestBatteryReportResult[] newArray(int size) {
            return new OpenerRequestBatteryReportResult[size];
        }
    };

    public OpenerRequestBatteryReportResult() {
    }

    /**
     * Nothing subclass-specific precedes the base data, matching writeToParcel.
     */
    public OpenerRequestBatteryReportResult(Parcel in) {
        readBaseFromParcel(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_OPENER_BATTERY_REPORT_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only the base part, so reader and writer agree with no extra fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeBaseToParcel(dest, flags);
    }
}
