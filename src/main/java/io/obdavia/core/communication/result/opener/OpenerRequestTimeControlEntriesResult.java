/*
 * Parcels the result of requesting opener time control entries, carrying one int expected count
 * before the inherited pin result data. It is the only field here with both a getter and a setter.
 * The parcel constructor reads the count first and then the base part, mirroring writeToParcel,
 * and CREATOR rebuilds instances through that constructor.
 */
package io.obdavia.core.communication.result.opener;

import android.os.Parcel;
import android.os.Parcelable;

public class OpenerRequestTimeControlEntriesResult extends OpenerPinResult {

    public static final Parcelable.Creator<OpenerRequestTimeControlEntriesResult> CREATOR = new Parcelable.Creator<OpenerRequestTimeControlEntriesResult>() {
        @Override
        public OpenerRequestTimeControlEntriesResult createFromParcel(Parcel in) {
            return new OpenerRequestTimeControlEntriesResult(in);
        }

        @Override
        public OpenerRequestTimeControlEntriesResult[] newArray(int size) {
            return new OpenerRequestTimeControlEntriesResult[size];
        }
    };

    /**
     * Stays 0 until setExpectedCount is called, so a result built with the empty constructor
     * reports 0.
     */
    private int expectedCount;

    public OpenerRequestTimeControlEntriesResult() {
    }

    /**
     * Reading the count before the base data matches the order in writeToParcel; swapping the two
     * would misalign the base fields.
     */
    public OpenerRequestTimeControlEntriesResult(Parcel in) {
        expectedCount = in.readInt();

        readBaseFromParcel(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_OPENER_REQUEST_TIME_CONTROL_ENTRIES_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getExpectedCount() {
        return expectedCount;
    }

    public void setExpectedCount(int expectedCount) {
        this.expectedCount = expectedCount;
    }

    /**
     * The subclass field is written ahead of the base part.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(expectedCount);

        writeBaseToParcel(dest, flags);
    }
}
