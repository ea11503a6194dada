/*
 * Parcels the result of requesting opener log entries, holding a logging flag and an entry count
 * before the inherited pin result data. The flag goes into the parcel as one byte and the count as
 * an int, and the parcel constructor must read flag, count, then base in that exact order, as
 * writeToParcel writes them.
 */
package io.obdavia.core.communication.result.opener;

import android.os.Parcel;
import android.os.Parcelable;

public class OpenerRequestLogEntriesResult extends OpenerPinResult {

    public static final Parcelable.Creator<OpenerRequestLogEntriesResult> CREATOR = new Parcelable.Creator<OpenerRequestLogEntriesResult>() {
        @Override
        public OpenerRequestLogEntriesResult createFromParcel(Parcel in) {
            return new OpenerRequestLogEntriesResult(in);
        }

        @Override
        public OpenerRequestLogEntriesResult[] newArray(int size) {
            return new OpenerRequestLogEntriesResult[size];
        }
    };

    /**
     * Defaults to false and is set through setLogEnabled.
     */
    private boolean logEnabled;
    private int count;

    public OpenerRequestLogEntriesResult() {
    }

    public OpenerRequestLogEntriesResult(Parcel in) {
        // Any non-zero byte reads as true; writeToParcel only writes 1 or 0, so true becomes 1 and
        // false becomes 0.
        logEnabled = in.readByte() != 0;
        count = in.readInt();

        readBaseFromParcel(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_OPENER_REQUEST_LOG_ENTRIES_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag takes one byte rather than an int, so the constructor has to use readByte at
        // this position or the count would be misread.
        dest.writeByte((byte) (logEnabled ? 1 : 0));
        dest.writeInt(count);

        writeBaseToParcel(dest, flags);
    }
}
