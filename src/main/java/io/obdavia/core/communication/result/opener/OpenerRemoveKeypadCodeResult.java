/*
 * Parcels the result of removing an opener keypad code, carrying one int code id ahead of the
 * inherited pin result data. The parcel constructor and writeToParcel must stay in step, id first
 * and base part second, because CREATOR rebuilds instances only through that constructor.
 */
package io.obdavia.core.communication.result.opener;

import android.os.Parcel;
import android.os.Parcelable;

public class OpenerRemoveKeypadCodeResult extends OpenerPinResult {

    public static final Parcelable.Creator<OpenerRemoveKeypadCodeResult> CREATOR = new Parcelable.Creator<OpenerRemoveKeypadCodeResult>() {
        @Override
        public OpenerRemoveKeypadCodeResult createFromParcel(Parcel in) {
            return new OpenerRemoveKeypadCodeResult(in);
        }

        @Override
        public OpenerRemoveKeypadCodeResult[] newArray(int size) {
            return new OpenerRemoveKeypadCodeResult[size];
        }
    };

    /**
     * Stays 0 unless setAffectedCodeId is called before the result is written.
     */
    private int affectedCodeId;

    public OpenerRemoveKeypadCodeResult() {
    }

    /**
     * Consumes exactly one int before delegating, matching the single writeInt in writeToParcel.
     */
    public OpenerRemoveKeypadCodeResult(Parcel in) {
        affectedCodeId = in.readInt();

        readBaseFromParcel(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_OPENER_REMOVE_KEYPAD_CODE_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setAffectedCodeId(int affectedCodeId) {
        this.affectedCodeId = affectedCodeId;
    }

    /**
     * Writes the subclass field ahead of the base data; the parcel constructor depends on this
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(affectedCodeId);

        writeBaseToParcel(dest, flags);
    }
}
