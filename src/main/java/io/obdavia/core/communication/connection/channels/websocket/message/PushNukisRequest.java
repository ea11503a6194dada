/*
 * Sends a list of PushAuthorization entries as a JSON array under the key nukis, with one object
 * per entry holding the keys nukiId, uuid and rssi. The list is parcelled as a typed list and
 * rebuilt through PushAuthorization.CREATOR.
 */
package io.obdavia.core.communication.connection.channels.websocket.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.data.PushAuthorization;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushNukisRequest extends SocketMessage {
    /**
     * Starts as an empty list so the Parcel constructor has a list to fill. The public constructor
     * replaces it with the caller's list itself, not a copy, so later changes by the caller show
     * up in what is sent.
     */
    private List<PushAuthorization> authorizations = new ArrayList<>();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void fillJson(JSONObject object) throws JSONException {
        JSONArray authorizationsArray = new JSONArray();
        // Entries keep their list order, and an empty list produces "nukis": [].
        for (PushAuthorization authorization : authorizations) {
            JSONObject authObject = new JSONObject();
            authObject.put("nukiId", authorization.getNukiId());
            authObject.put("uuid", authorization.getAppName());
            authObject.put("rssi", authorization.getDeviceType());
            authorizationsArray.put(authObject);
        }
        object.put("nukis", authorizationsArray);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(authorizations);
    }

    public static final Parcelable.Creator<PushNukisRequest> CREATOR = new Parcelable.Creator<PushNukisRequest>() {
        @Override
        public PushNukisRequest createFromParcel(Parcel in) {
            return new PushNukisRequest(in);
        }

        @Override
        public PushNukisRequest[] newArray(int size) {
            return new PushNukisRequest[size];
        }
    };

    public PushNukisRequest(List<PushAuthorization> authorizations) {
        this.authorizations = authorizations;
    }

    private PushNukisRequest(Parcel in) {
        in.readTypedList(authorizations, PushAuthorization.CREATOR);
    }
}
