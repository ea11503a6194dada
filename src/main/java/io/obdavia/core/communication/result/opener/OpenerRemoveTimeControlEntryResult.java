/*
 * Moves the result of removing an opener time control entry through Android parcels as one int
 * entry id followed by the inherited pin result fields. CREATOR calls the parcel constructor,
 * whose read order (id, then base) has to match the write order in writeToParcel for the fields to
 * line up.
 */
package io.obdavia.core.communication.result.opener;

import android.os.Parcel;
import android.os.Parcelable;

public class OpenerRemoveTimeControlEntryResult extends OpenerPinResult {

    public static final Parcelable.Creator<OpenerRemoveTimeControlEntryResult> CREATOR = new Parcelable.Creator<OpenerRemoveTimeControlEntryResult>() {
        @Override
        public OpenerRemoveTimeControlEntryResult createFromParcel(Parcel in) {
            return new OpenerRemoveTimeControlEntryResult(in);
        }

        @Override
        public OpenerRemoveTimeControlEntryResult[] newArray(int size) {
            return new OpenerRemoveTimeControlEntryResult[size];
        }
    };

    /**
     * Defaults to 0; setAffectedEntryId is the only way to change it here.
     */
    private int affectedEntryId;

    public OpenerRemoveTimeControlEntryResult() {
    }

    /**
     * The id must be read first because writeToParcel emits it before the base data.
     */
    public OpenerRemoveTimeControlEntryResult(Parcel in) {
        affectedEntryId = in.readInt();

        readBaseFromParcel(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_OPENER_REMOVE_TIME_CONTROL_ENTRY_RESULT";
    }

    /**
     * 0 means no file descriptors or other special objects are flattened into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public void setAffectedEntryId(int affectedEntryId) {
        this.affectedEntryId = affectedEntryId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(affectedEntryId);

        writeBaseToParcel(dest, flags);
    }
}
