/*
 * Builds a message typed RegisterKeyturnerResponse whose JSON body and parcel form both hold only
 * one int id.
 */
package io.obdavia.core.communication.connection.channels.websocket.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterKeyturnerAcknowledgement extends SocketMessage {
    private int id;

    @Override
    public String getTypeName() {
        return "RegisterKeyturnerResponse";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void fillJson(JSONObject object) throws JSONException {
        object.put("id", id);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
    }

    public static final Parcelable.Creator<RegisterKeyturnerAcknowledgement> CREATOR = new Parcelable.Creator<RegisterKeyturnerAcknowledgement>() {
        @Override
        public RegisterKeyturnerAcknowledgement createFromParcel(Parcel in) {
            return new RegisterKeyturnerAcknowledgement(in);
        }

        @Override
        public RegisterKeyturnerAcknowledgement[] newArray(int size) {
            return new RegisterKeyturnerAcknowledgement[size];
        }
    };

    /**
     * The id is stored as given, and both JSON and parcel write it unchanged, so an id of 7 goes
     * out as "id": 7.
     */
    public RegisterKeyturnerAcknowledgement(int id) {
        this.id = id;
    }

    private RegisterKeyturnerAcknowledgement(Parcel in) {
        id = in.readInt();
    }
}
