/*
 * Defines a websocket message with no fields: fillJson adds nothing to the JSON object and
 * writeToParcel writes nothing.
 */
package io.obdavia.core.communication.connection.channels.websocket.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyturnerStatesRequest extends SocketMessage {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void fillJson(JSONObject object) throws JSONException {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<KeyturnerStatesRequest> CREATOR = new Parcelable.Creator<KeyturnerStatesRequest>() {
        @Override
        public KeyturnerStatesRequest createFromParcel(Parcel in) {
            return new KeyturnerStatesRequest(in);
        }

        @Override
        public KeyturnerStatesRequest[] newArray(int size) {
            return new KeyturnerStatesRequest[size];
        }
    };

    public KeyturnerStatesRequest() {
    }

    /**
     * Nothing was written, so nothing is read. The Parcel is left untouched and the result matches
     * a newly constructed request.
     */
    private KeyturnerStatesRequest(Parcel in) {
    }
}
