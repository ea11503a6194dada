/*
 * Defines a fieldless websocket message announced under the type name "ping"; both its JSON body
 * and its parcel form are empty.
 */
package io.obdavia.core.communication.connection.channels.websocket.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class PingRequest extends SocketMessage {
    public PingRequest() {
    }

    @Override
    public String getTypeName() {
        return "ping";
    }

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

    public static final Parcelable.Creator<PingRequest> CREATOR = new Parcelable.Creator<PingRequest>() {
        @Override
        public PingRequest createFromParcel(Parcel in) {
            return new PingRequest(in);
        }

        @Override
        public PingRequest[] newArray(int size) {
            return new PingRequest[size];
        }
    };

    /**
     * Reads nothing, matching the empty writeToParcel. Unlike the other messages here, this Parcel
     * constructor is public.
     */
    public PingRequest(Parcel in) {
    }
}
