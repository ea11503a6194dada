/*
 * Carries a payload for a given app id and nuki id as JSON over the socket, and as an Android
 * Parcel between components. addFields always writes appId, name and nukiId, and writes each
 * optional field only when it is set. writeToParcel and the Parcel constructor move all six fields
 * in one fixed order, so changing either method means changing the other.
 */
package io.obdavia.core.communication.net.socket.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.Base64Util;

import org.json.JSONException;
import org.json.JSONObject;

public class GenericBridgeSocketRequest extends SocketMessage {

    private int appId;
    private int nukiId;
    private byte[] payload;
    /**
     * Zero means no error, so errorCode appears in the JSON only after setErrorcode stores a
     * nonzero value.
     */
    private int errorcode = 0;
    /**
     * getName returns this value and addFields also writes it as the name field. It travels in the
     * parcel, so a rebuilt copy keeps the same name.
     */
    private String jsonName = "KeyturnerResponse";
    private String characteristic;

    public GenericBridgeSocketRequest(int appId, int nukiId, byte[] payload, String characteristic) {
        this.appId = appId;
        this.nukiId = nukiId;
        this.payload = payload;
        this.characteristic = characteristic;
    }

    @Override
    public String getName() {
        return jsonName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void addFields(final JSONObject json) throws JSONException {
        json.put("appId", appId);
        json.put("name", jsonName);
        json.put("nukiId", nukiId);

        // A null payload or characteristic leaves its key out of the JSON rather than writing a
        // null.
        if (payload != null) {
            json.put("payload", Base64Util.encode(payload));
        }

        if (errorcode != 0) {
            json.put("errorCode", errorcode);
        }

        if (characteristic != null) {
            json.put("characteristic", characteristic);
        }
    }

    public void setErrorcode(int errorcode) {
        this.errorcode = errorcode;
    }


    // for Parcelable interface

    public GenericBridgeSocketRequest(Parcel in) {
        // Reads follow the exact write order of writeToParcel. createByteArray gives back null
        // when a null array was written, so a missing payload survives the round trip.
        appId = in.readInt();
        nukiId = in.readInt();
        payload = in.createByteArray();
        errorcode = in.readInt();
        jsonName = in.readString();
        characteristic = in.readString();
    }

    public static final Parcelable.Creator<GenericBridgeSocketRequest> CREATOR = new Parcelable.Creator<GenericBridgeSocketRequest>() {
        public GenericBridgeSocketRequest createFromParcel(Parcel parcel) {
            return new GenericBridgeSocketRequest(parcel);
        }

        public GenericBridgeSocketRequest[] newArray(int size) {
            return new GenericBridgeSocketRequest[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(appId);
        dest.writeInt(nukiId);
        dest.writeByteArray(payload);
        dest.writeInt(errorcode);
        dest.writeString(jsonName);
        dest.writeString(characteristic);
    }
}
