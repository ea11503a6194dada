/*
 * Parcels the result of requesting opener authorization entries, holding a short offset and an int
 * count on top of the inherited pin result. Both values travel as ints: writeToParcel writes
 * offset, then count, then the base part, and the parcel constructor reads them back in that same
 * order.
 */
package io.obdavia.core.communication.result.opener;

import android.os.Parcel;
import android.os.Parcelable;

public class OpenerRequestAuthorizationEntriesResult extends OpenerPinResult {

    public static final Parcelable.Creator<OpenerRequestAuthorizationEntriesResult> CREATOR = new Parcelable.Creator<OpenerRequestAuthorizationEntriesResult>() {
        @Override
        public OpenerRequestAuthorizationEntriesResult createFromParcel(Parcel in) {
            return new OpenerRequestAuthorizationEntriesResult(in);
        }

        @Override
        public OpenerRequestAuthorizationEntriesResult[] newArray(int size) {
            return new OpenerRequestAuthorizationEntriesResult[size];
        }
    };

    /**
     * Kept as a short, so its range is -32768 to 32767.
     */
    private short offset;
    private int count;

    public OpenerRequestAuthorizationEntriesResult() {
    }

    public OpenerRequestAuthorizationEntriesResult(Parcel in) {
        // The int read here is narrowed back to short; since writeToParcel widened a short, the
        // round trip loses nothing.
        offset = (short) in.readInt();
        count = in.readInt();

        readBaseFromParcel(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_OPENER_REQUEST_AUTHORIZATION_ENTRIES_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setOffset(short offset) {
        this.offset = offset;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeInt widens the short, so an offset of 300 is written as the int 300 and restored as
        // 300 by the cast in the parcel constructor.
        dest.writeInt(offset);
        // The count follows the offset, and the base data comes last; the constructor reads in
        // this order.
        dest.writeInt(count);

        writeBaseToParcel(dest, flags);
    }
}
