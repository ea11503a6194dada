/*
 * A request with no fields of its own: the JSON gets nothing from addFields and the parcel is
 * empty, so only the message type carries meaning.
 */
package io.obdavia.core.communication.net.socket.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyturnerStatesRequest extends SocketMessage {

    @Override
    public void addFields(final JSONObject json) throws JSONException {

    }

    // for Parcelable interface

    public KeyturnerStatesRequest() {
    }

    public KeyturnerStatesRequest(Parcel in) {
    }

    /**
     * Each parcel produces a fresh empty request because writeToParcel writes nothing and the
     * Parcel constructor reads nothing.
     */
    public static final Parcelable.Creator<KeyturnerStatesRequest> CREATOR = new Parcelable.Creator<KeyturnerStatesRequest>() {
        public KeyturnerStatesRequest createFromParcel(Parcel parcel) {
            return new KeyturnerStatesRequest(parcel);
        }

        public KeyturnerStatesRequest[] newArray(int size) {
            return new KeyturnerStatesRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
