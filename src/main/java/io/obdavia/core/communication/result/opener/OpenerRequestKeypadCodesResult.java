/*
 * Parcels the result of requesting opener keypad codes, adding one int count ahead of the
 * inherited pin result data. The parcel constructor reads the count and then the base part, the
 * same order writeToParcel writes them, and CREATOR depends on that constructor to rebuild
 * instances.
 */
package io.obdavia.core.communication.result.opener;

import android.os.Parcel;
import android.os.Parcelable;

public class OpenerRequestKeypadCodesResult extends OpenerPinResult {

    public static final Parcelable.Creator<OpenerRequestKeypadCodesResult> CREATOR = new Parcelable.Creator<OpenerRequestKeypadCodesResult>() {
        @Override
        public OpenerRequestKeypadCodesResult createFromParcel(Parcel in) {
            return new OpenerRequestKeypadCodesResult(in);
        }

        @Override
        public OpenerRequestKeypadCodesResult[] newArray(int size) {
            return new OpenerRequestKeypadCodesResult[size];
        }
    };

    /**
     * Holds 0 until setCount is called.
     */
    private int count;

    public OpenerRequestKeypadCodesResult() {
    }

    /**
     * One readInt matches the single writeInt of the count in writeToParcel; the base data
     * follows.
     */
    public OpenerRequestKeypadCodesResult(Parcel in) {
        count = in.readInt();

        readBaseFromParcel(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_OPENER_REQUEST_KEYPAD_CODES_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Count first, base second; the parcel constructor reads in this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(count);

        writeBaseToParcel(dest, flags);
    }
}
