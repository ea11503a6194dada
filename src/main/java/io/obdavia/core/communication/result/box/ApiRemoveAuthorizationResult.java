/*
 * Carries the id of the authorization affected by a removal, parcelled before the PinResult base
 * state and delivered under a fixed broadcast action. The id is only settable here; it leaves the
 * object through writeToParcel and comes back through the Parcel constructor, which reads in the
 * same order as the writes.
 */
package io.obdavia.core.communication.result.box;

import android.os.Parcel;

import io.obdavia.NamespaceHolder2;
import io.obdavia.core.communication.result.PinResult;

public class ApiRemoveAuthorizationResult extends PinResult {
    public static final Creator<ApiRemoveAuthorizationResult> CREATOR = new Creator<ApiRemoveAuthorizationResult>() {
        @Override
        public ApiRemoveAuthorizationResult createFromParcel(Parcel in) {
            return new ApiRemoveAuthorizationResult(in, null);
        }

        @Override
        public ApiRemoveAuthorizationResult[] newArray(int size) {
            return new ApiRemoveAuthorizationResult[size];
        }
    };
    private String affectedId;

    public ApiRemoveAuthorizationResult() {
    }

    public ApiRemoveAuthorizationResult(Parcel in) {
        this.affectedId = in.readString();
        this.readBaseFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Delegates to the single-argument constructor; the second argument is ignored and CREATOR
     * passes null.
     */
    public ApiRemoveAuthorizationResult(Parcel in, NamespaceHolder2 unused) {
        this(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_API_REMOVE_AUTHORIZATION_RESULT";
    }

    public void setAffectedId(String affectedId) {
        this.affectedId = affectedId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.affectedId);
        this.writeBaseToParcel(dest, flags);
    }
}
