/*
 * Result of a battery report request, passed as a Parcelable that adds no fields to SecureResult.
 * writeToParcel and the Parcel constructor only call the base write and read, and CREATOR lets
 * Android rebuild the object, including arrays of it.
 */
package io.obdavia.core.communication.result.door;

import android.os.Parcel;

import io.obdavia.core.communication.result.SecureResult;

public class DoorRequestBatteryReportResult extends SecureResult {

    /**
     * For building a result in code; a received one comes through the Parcel constructor.
     */
    public DoorRequestBatteryReportResult() {}

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_DOOR_BATTERY_REPORT_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeBaseToParcel(out, flags);
    }

    public static final Creator<DoorRequestBatteryReportResult> CREATOR = new Creator<DoorRequestBatteryReportResult>() {
        @Override
        public DoorRequestBatteryReportResult createFromParcel(Parcel in) {
            return new DoorRequestBatteryReportResult(in);
        }

        @Override
        public DoorRequestBatteryReportResult[] newArray(int size) {
            return new DoorRequestBatteryReportResult[size];
        }
    };

    public DoorRequestBatteryReportResult(Parcel in) {
        super.readBaseFromParcel(in);
    }
}
