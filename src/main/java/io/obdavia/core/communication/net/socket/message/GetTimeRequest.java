/*
 * A request with no fields of its own: addFields adds nothing to the JSON and the parcel carries
 * no data, so the message is identified only by its type.
 */
package io.obdavia.core.communication.net.socket.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTimeRequest extends SocketMessage {

    @Override
    public void addFields(final JSONObject json) throws JSONException {

    }

    // for Parcelable interface

    public GetTimeRequest() {
    }

    public GetTimeRequest(Parcel in) {
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild the object. The Parcel
     * constructor reads nothing because writeToParcel writes nothing.
     */
    public static final Parcelable.Creator<GetTimeRequest> CREATOR = new Parcelable.Creator<GetTimeRequest>() {
        public GetTimeRequest createFromParcel(Parcel parcel) {
            return new GetTimeRequest(parcel);
        }

        public GetTimeRequest[] newArray(int size) {
            return new GetTimeRequest[size];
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
