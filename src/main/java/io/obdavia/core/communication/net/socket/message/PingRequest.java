/*
 * A message that carries no data. It overrides getName to return ping, so only its name identifies
 * it. addFields adds nothing and the parcel stays empty.
 */
package io.obdavia.core.communication.net.socket.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class PingRequest extends SocketMessage {

    @Override
    public String getName() {
        return "ping";
    }

    // for Parcelable interface

    public PingRequest() {
    }

    public PingRequest(Parcel in) {
    }

    /**
     * The creator builds a new empty PingRequest for every parcel, since there is nothing to read
     * back.
     */
    public static final Parcelable.Creator<PingRequest> CREATOR = new Parcelable.Creator<PingRequest>() {
        @Override
        public PingRequest createFromParcel(Parcel parcel) {
            return new PingRequest(parcel);
        }

        @Override
        public PingRequest[] newArray(int size) {
            return new PingRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void addFields(final JSONObject json) throws JSONException {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
