/*
 * Wraps an invite key as a socket message, sending it in JSON together with a constant
 * supportMulti flag and storing only the key in a Parcel.
 */
package io.obdavia.core.communication.net.socket.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.ParcelMarkerRedeemInvitation;

import org.json.JSONException;
import org.json.JSONObject;

public class RedeemInvitationRequest extends SocketMessage {
    private String inviteKey;

    @Override
    public void addFields(JSONObject target) throws JSONException {
        target.put("inviteKey", inviteKey);
        // supportMulti is always true and is not written to the Parcel, because it never varies
        // between instances.
        target.put("supportMulti", true);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(inviteKey);
    }

    public static final Parcelable.Creator<RedeemInvitationRequest> CREATOR =
            new Parcelable.Creator<RedeemInvitationRequest>() {
                @Override
                public RedeemInvitationRequest createFromParcel(
                        Parcel parcel) {
                    // A null marker is passed; the two-argument constructor ignores it and
                    // delegates to the single-argument Parcel constructor.
                    return new RedeemInvitationRequest(parcel, null);
                }

                @Override
                public RedeemInvitationRequest[] newArray(int size) {
                    return new RedeemInvitationRequest[size];
                }
            };

    public RedeemInvitationRequest(String inviteKey) {
        this.inviteKey = inviteKey;
    }

    public RedeemInvitationRequest(Parcel parcel) {
        // Reads back the one string writeToParcel wrote, so a null key comes back as null.
        this.inviteKey = parcel.readString();
    }

    public RedeemInvitationRequest(Parcel parcel,
                                   ParcelMarkerRedeemInvitation marker) {
        this(parcel);
    }
}
