/*
 * Wraps a BaseCommand for one keyturner whose payload bytes are set later through setPayload,
 * which comes from SecuredMessage. getCryptoSession returns the held command. addFields then sends
 * the device type, the id, the Base64-encoded payload and the ttl divided by 1000. Only
 * deviceType, nukiId, payload and ttl are parceled.
 */
package io.obdavia.core.communication.net.socket.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.Base64Util;
import io.obdavia.BaseCommand;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyturnerRequest extends SocketMessage implements SecuredMessage {

    private int nukiId;
    private byte deviceType;
    /**
     * Null until setPayload runs. addFields encodes it, so the payload is expected to be set
     * before the JSON is built.
     */
    private byte[] payload;
    private int ttl;

    /**
     * Not written to the parcel, so a copy rebuilt by the Parcel constructor returns null from
     * getCryptoSession.
     */
    private BaseCommand request;

    public KeyturnerRequest(int nukiId, BaseCommand request, int ttl, byte deviceType) {
        this.deviceType = deviceType;
        this.nukiId = nukiId;
        this.request = request;
        this.ttl = ttl;
    }

    @Override
    public void addFields(JSONObject json) throws JSONException {
        json.put("deviceType", deviceType);
        json.put("nukiId", nukiId);
        json.put("payload", Base64Util.encode(payload));
        // Integer division: a ttl of 30000 sends 30, 1500 sends 1, and any value below 1000 sends
        // 0.
        json.put("ttl", ttl / 1000);
    }

    @Override
    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    @Override
    public byte[] getPayload() {
        return payload;
    }

    @Override
    public BaseCommand getCryptoSession() {
        return request;
    }

    // for Parcelable interface

    public KeyturnerRequest(Parcel in) {
        // deviceType is a single byte in the parcel. It is read with readByte to match writeByte,
        // and it comes first, as it does in writeToParcel.
        deviceType = in.readByte();
        nukiId = in.readInt();
        payload = in.createByteArray();
        ttl = in.readInt();
    }

    public static final Parcelable.Creator<KeyturnerRequest> CREATOR = new Parcelable.Creator<KeyturnerRequest>() {
        public KeyturnerRequest createFromParcel(Parcel parcel) {
            return new KeyturnerRequest(parcel);
        }

        public KeyturnerRequest[] newArray(int size) {
            return new KeyturnerRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(deviceType);
        dest.writeInt(nukiId);
        dest.writeByteArray(payload);
        dest.writeInt(ttl);
    }
}
