/*
 * Carries the auth id and new shared key bytes returned when a fob authorization invitation is
 * created, parcelled ahead of the PinResult base state under a fixed broadcast action.
 * writeToParcel emits the int, then the byte array, then the base state, and the Parcel
 * constructor reads in exactly that order; a mismatch would shift every later read.
 */
package io.obdavia.core.communication.result.box;

import android.os.Parcel;

import io.obdavia.EmptyMarker;
import io.obdavia.core.communication.result.PinResult;

public class ApiCreateFobAuthorizationInvitationResult extends PinResult {
    public static final Creator<ApiCreateFobAuthorizationInvitationResult> CREATOR = new Creator<ApiCreateFobAuthorizationInvitationResult>() {
        @Override
        public ApiCreateFobAuthorizationInvitationResult createFromParcel(Parcel in) {
            return new ApiCreateFobAuthorizationInvitationResult(in, null);
        }

        @Override
        public ApiCreateFobAuthorizationInvitationResult[] newArray(int size) {
            return new ApiCreateFobAuthorizationInvitationResult[size];
        }
    };
    private int authId;
    /**
     * The getter returns and the setter stores this array reference directly, so a caller that
     * modifies the array changes the key held by the result.
     */
    private byte[] newSharedKey;

    public ApiCreateFobAuthorizationInvitationResult() {
        super();
    }

    public ApiCreateFobAuthorizationInvitationResult(Parcel in) {
        super();
        this.authId = in.readInt();
        // createByteArray reads the length-prefixed form that writeByteArray emits, and gives back
        // null when null was written.
        this.newSharedKey = in.createByteArray();
        this.readBaseFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ApiCreateFobAuthorizationInvitationResult(Parcel in, EmptyMarker unused) {
        this(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_API_FOB_CREATE_AUTHORIZATION_INVITATION_RESULT";
    }

    public int getAuthId() {
        return this.authId;
    }

    public void setAuthId(int authId) {
        this.authId = authId;
    }

    public byte[] getNewSharedKey() {
        return this.newSharedKey;
    }

    public void setNewSharedKey(byte[] newSharedKey) {
        this.newSharedKey = newSharedKey;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.authId);
        dest.writeByteArray(this.newSharedKey);
        this.writeBaseToParcel(dest, flags);
    }
}
