/*
 * Request carrying several invitation data strings, sent as a JSON array under "datas" and kept
 * across a parcel.
 */
package io.obdavia.core.communication.net.socket.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateMultiInvitationRequest extends SocketMessage {
    public static final Parcelable.Creator<CreateMultiInvitationRequest> CREATOR = new Parcelable.Creator<CreateMultiInvitationRequest>() {
        @Override
        public CreateMultiInvitationRequest createFromParcel(Parcel parcel) {
            return new CreateMultiInvitationRequest(parcel);
        }

        @Override
        public CreateMultiInvitationRequest[] newArray(int size) {
            return new CreateMultiInvitationRequest[size];
        }
    };
    private String[] datas;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void addFields(JSONObject object) throws JSONException {
        // The array is wrapped in a JSONArray element by element, so each string becomes one
        // entry; for example, {"a","b"} gives ["a","b"].
        object.put("datas", new JSONArray(this.datas));
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // writeStringArray stores the length along with the strings, which lets createStringArray
        // rebuild an array of the same size.
        parcel.writeStringArray(this.datas);
    }

    public CreateMultiInvitationRequest(Parcel parcel) {
        this.datas = parcel.createStringArray();
    }
}
