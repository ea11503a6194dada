/*
 * Carries a time value read from a device together with a received timestamp, and names the
 * broadcast action it is delivered under. Its own two longs are parcelled ahead of the base Result
 * fields.
 */
package io.obdavia.core.communication.result;

import android.os.Parcel;
import android.os.Parcelable;

public class GetTimeResult extends Result {
    private long time;
    private long receivedTimestamp;

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_KEYTURNER_GET_TIME_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setReceivedTimestamp(long receivedTimestamp) {
        this.receivedTimestamp = receivedTimestamp;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The two longs come before the base-class fields. The Parcel constructor reads time, then
        // receivedTimestamp, then calls readBaseFromParcel, so the order must stay identical on
        // both sides.
        dest.writeLong(this.time);
        dest.writeLong(this.receivedTimestamp);
        writeBaseToParcel(dest, flags);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<GetTimeResult> CREATOR = new Parcelable.Creator<GetTimeResult>() {
        @Override
        public GetTimeResult createFromParcel(Parcel source) {
            return new GetTimeResult(source);
        }

        @Override
        public GetTimeResult[] newArray(int size) {
            return new GetTimeResult[size];
        }
    };

    public GetTimeResult() {

    }

    public GetTimeResult(Parcel source) {
        this.time = source.readLong();
        this.receivedTimestamp = source.readLong();
        readBaseFromParcel(source);
    }
}
