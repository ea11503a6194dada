/*
 * Sends a list of authorizations as a JSON array under nukis. Each entry holds the authorization's
 * nukiId, uuid and rssi. The list is parceled with writeTypedList, so NukiAuthorization must
 * itself be Parcelable. The Parcel constructor uses NukiAuthorization's CREATOR to rebuild each
 * element.
 */
package io.obdavia.core.communication.net.socket.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.NukiAuthorization;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushNukisRequest extends SocketMessage {

    /**
     * The empty list initializer matters for the Parcel constructor, because readTypedList fills
     * an existing list. The other constructor replaces it with the caller's own list reference.
     */
    private List<NukiAuthorization> authorizations = new ArrayList<>();

    public PushNukisRequest(List<NukiAuthorization> authorizations) {
        this.authorizations = authorizations;
    }

    @Override
    public void addFields(JSONObject json) throws JSONException {
        JSONArray array = new JSONArray();
        // An empty list still produces nukis as an empty array. Each element becomes its own JSON
        // object.
        for (NukiAuthorization authorization: authorizations) {
            JSONObject obj = new JSONObject();
            obj.put("nukiId", authorization.getNukiId());
            obj.put("uuid", authorization.getUuid());
            obj.put("rssi", authorization.getRssi());
            array.put(obj);
        }
        json.put("nukis", array);
    }

    // for Parcelable interface

    public PushNukisRequest(Parcel in) {
        // Elements are appended to the initialized list in the order writeTypedList wrote them.
        in.readTypedList(authorizations, NukiAuthorization.CREATOR);
    }

    public static final Parcelable.Creator<PushNukisRequest> CREATOR = new Parcelable.Creator<PushNukisRequest>() {
        public PushNukisRequest createFromParcel(Parcel parcel) {
            return new PushNukisRequest(parcel);
        }

        public PushNukisRequest[] newArray(int size) {
            return new PushNukisRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(authorizations);
    }
}
