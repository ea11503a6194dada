/*
 * Delivers the result of a fob auth-entries request under its own broadcast action. It declares no
 * fields of its own, so its parcel form is only what the FobSecureResult base writes.
 */
package io.obdavia.core.communication.result.fob;

import android.os.Parcel;
import android.os.Parcelable;

public class RequestFobAuthEntriesResult extends FobSecureResult {
    public static final Parcelable.Creator<RequestFobAuthEntriesResult> CREATOR = new Parcelable.Creator<RequestFobAuthEntriesResult>() {
        @Override
        public RequestFobAuthEntriesResult createFromParcel(Parcel source) {
            return new RequestFobAuthEntriesResult(source);
        }

        @Override
        public RequestFobAuthEntriesResult[] newArray(int size) {
            return new RequestFobAuthEntriesResult[size];
        }
    };

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.INTENT_DELIVER_REQUEST_FOB_AUTH_ENTRIES_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must stay in step with the Parcel constructor, which reads only the base fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeBaseToParcel(dest, flags);
    }

    public RequestFobAuthEntriesResult() {}

    public RequestFobAuthEntriesResult(Parcel in) {
        readBaseFromParcel(in);
    }
}
