/*
 * Request with no payload of its own: addFields adds no keys, and the parcel methods write and
 * read nothing.
 */
package io.obdavia.core.communication.net.socket.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class BridgeIdRequest extends SocketMessage {
    public static final Parcelable.Creator<BridgeIdRequest> CREATOR = new Parcelable.Creator<BridgeIdRequest>() {
        @Override
        public BridgeIdRequest createFromParcel(Parcel parcel) {
            return new BridgeIdRequest(parcel);
        }

        @Override
        public BridgeIdRequest[] newArray(int size) {
            return new BridgeIdRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void addFields(JSONObject object) throws JSONException {
    }

    /**
     * Writes nothing, which matches the parcel constructor reading nothing. Adding a field means
     * changing both together.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }

    public BridgeIdRequest() {
    }

    public BridgeIdRequest(Parcel parcel) {
    }
}
