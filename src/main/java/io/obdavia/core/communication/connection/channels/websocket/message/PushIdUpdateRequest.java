/*
 * Sends a push id together with a fixed os code of 0. A null push id is allowed: the JSON then
 * holds only the os field, and the parcel form still records the null.
 */
package io.obdavia.core.communication.connection.channels.websocket.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class PushIdUpdateRequest extends SocketMessage {
    private static final int OS_ANDROID = 0;

    private final String pushId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void fillJson(JSONObject object) throws JSONException {
        object.put("os", OS_ANDROID);
        // A null pushId leaves the key out rather than sending a JSON null.
        if (pushId != null) {
            object.put("pushId", pushId);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString and readString carry a null value through unchanged.
        dest.writeString(pushId);
    }

    public static final Parcelable.Creator<PushIdUpdateRequest> CREATOR = new Parcelable.Creator<PushIdUpdateRequest>() {
        @Override
        public PushIdUpdateRequest createFromParcel(Parcel in) {
            return new PushIdUpdateRequest(in);
        }

        @Override
        public PushIdUpdateRequest[] newArray(int size) {
            return new PushIdUpdateRequest[size];
        }
    };

    public PushIdUpdateRequest(String pushId) {
        this.pushId = pushId;
    }

    private PushIdUpdateRequest(Parcel in) {
        pushId = in.readString();
    }
}
