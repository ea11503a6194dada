/*
 * Builds a websocket message whose JSON body is a single nukiId field; its Parcelable form holds
 * only that same int.
 */
package io.obdavia.core.communication.connection.channels.websocket.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyturnerEventRequest extends SocketMessage {
    private int nukiId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void fillJson(JSONObject object) throws JSONException {
        object.put("nukiId", nukiId);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(nukiId);
    }

    /**
     * Rebuilds instances through the private Parcel constructor, which must read exactly the one
     * int that writeToParcel wrote.
     */
    public static final Parcelable.Creator<KeyturnerEventRequest> CREATOR = new Parcelable.Creator<KeyturnerEventRequest>() {
        @Override
        public KeyturnerEventRequest createFromParcel(Parcel in) {
            return new KeyturnerEventRequest(in);
        }

        @Override
        public KeyturnerEventRequest[] newArray(int size) {
            return new KeyturnerEventRequest[size];
        }
    };

    public KeyturnerEventRequest(int nukiId) {
        this.nukiId = nukiId;
    }

    private KeyturnerEventRequest(Parcel in) {
        nukiId = in.readInt();
    }
}
