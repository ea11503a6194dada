/*
 * Carries the invite key produced when an authorization invitation is created, parcelled together
 * with the PinResult base state and tagged with a fixed broadcast action. The key is written as
 * the first item and the base state after it, and the Parcel constructor reads them in that same
 * order, so any new field must be added at the matching position in both.
 */
package io.obdavia.core.communication.result.box;

import android.os.Parcel;

import io.obdavia.ApiCreateAuthorizationInvitationResultTag;
import io.obdavia.core.communication.result.PinResult;

public class ApiCreateAuthorizationInvitationResult extends PinResult {
    public static final Creator<ApiCreateAuthorizationInvitationResult> CREATOR = new Creator<ApiCreateAuthorizationInvitationResult>() {
        @Override
        public ApiCreateAuthorizationInvitationResult createFromParcel(Parcel in) {
            return new ApiCreateAuthorizationInvitationResult(in, null);
        }

        @Override
        public ApiCreateAuthorizationInvitationResult[] newArray(int size) {
            return new ApiCreateAuthorizationInvitationResult[size];
        }
    };
    /**
     * Null until setInviteKey runs or a parcel supplies it; writeString and readString carry a
     * null through unchanged.
     */
    private String inviteKey;

    public ApiCreateAuthorizationInvitationResult() {
    }

    public ApiCreateAuthorizationInvitationResult(Parcel in) {
        this.inviteKey = in.readString();
        this.readBaseFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ApiCreateAuthorizationInvitationResult(Parcel in, ApiCreateAuthorizationInvitationResultTag unused) {
        this(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_API_CREATE_AUTHORIZATION_INVITATION_RESULT";
    }

    public String getInviteKey() {
        return this.inviteKey;
    }

    public void setInviteKey(String inviteKey) {
        this.inviteKey = inviteKey;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.inviteKey);
        this.writeBaseToParcel(dest, flags);
    }
}
