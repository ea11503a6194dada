/*
 * Carries an offset and a count for an authorization entries request, parcelled ahead of the
 * PinResult base state under a fixed broadcast action. Both values travel as ints: offset first,
 * count second, then the base state, and the Parcel constructor reads in the same order.
 */
package io.obdavia.core.communication.result.box;

import android.os.Parcel;

import io.obdavia.ApiRequestAuthorizationEntriesResultTag;
import io.obdavia.core.communication.result.PinResult;

public class ApiRequestAuthorizationEntriesResult extends PinResult {
    public static final Creator<ApiRequestAuthorizationEntriesResult> CREATOR = new Creator<ApiRequestAuthorizationEntriesResult>() {
        @Override
        public ApiRequestAuthorizationEntriesResult createFromParcel(Parcel in) {
            return new ApiRequestAuthorizationEntriesResult(in, null);
        }

        @Override
        public ApiRequestAuthorizationEntriesResult[] newArray(int size) {
            return new ApiRequestAuthorizationEntriesResult[size];
        }
    };
    /**
     * Kept as a short; it is widened to int for the parcel and narrowed back on read, so a value
     * within short range, such as 300, comes back unchanged.
     */
    private short offset;
    private int count;

    public ApiRequestAuthorizationEntriesResult() {
    }

    public ApiRequestAuthorizationEntriesResult(Parcel in) {
        this.offset = (short) in.readInt();
        this.count = in.readInt();
        this.readBaseFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ApiRequestAuthorizationEntriesResult(Parcel in, ApiRequestAuthorizationEntriesResultTag unused) {
        this(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.INTENT_DELIVER_API_REQUEST_AUTHORIZATION_ENTRIES_RESULT";
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.offset);
        dest.writeInt(this.count);
        this.writeBaseToParcel(dest, flags);
    }
}
