/*
 * Builds a message to redeem an invitation key, whose JSON body carries the key and a fixed
 * supportMulti flag; only the key is parcelled.
 */
package io.obdavia.core.communication.connection.channels.websocket.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class RedeemInvitationRequest extends SocketMessage {
    private String inviteKey;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void fillJson(JSONObject object) throws JSONException {
        object.put("inviteKey", inviteKey);
        // The flag is always true and never stored, so it is absent from the parcel and a rebuilt
        // request still sends true.
        object.put("supportMulti", true);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(inviteKey);
    }

    public static final Parcelable.Creator<RedeemInvitationRequest> CREATOR = new Parcelable.Creator<RedeemInvitationRequest>() {
        @Override
        public RedeemInvitationRequest createFromParcel(Parcel in) {
            return new RedeemInvitationRequest(in);
        }

        @Override
        public RedeemInvitationRequest[] newArray(int size) {
            return new RedeemInvitationRequest[size];
        }
    };

    public RedeemInvitationRequest(String inviteKey) {
        this.inviteKey = inviteKey;
    }

    private RedeemInvitationRequest(Parcel in) {
        // Reads the single string written by writeToParcel, keeping a null key null.
        inviteKey = in.readString();
    }
}
