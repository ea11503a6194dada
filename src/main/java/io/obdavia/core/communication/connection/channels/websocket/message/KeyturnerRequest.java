/*
 * Wraps a BaseCommand for one device together with a byte payload that is sent over the websocket.
 * The constructor keeps the command but sets no payload; payload is filled only through the
 * SecuredMessage setter or from a Parcel. fillJson then Base64-encodes whatever is stored, next to
 * the device type, nukiId and ttl divided by 1000.
 */
package io.obdavia.core.communication.connection.channels.websocket.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.BaseCommand;
import io.obdavia.Base64Util;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyturnerRequest extends SocketMessage implements SecuredMessage {
    private byte[] payload;

    private byte deviceType;
    private int nukiId;
    private BaseCommand request;
    private int ttl;

    public KeyturnerRequest(int nukiId, BaseCommand request, int ttl, byte deviceType) {
        this.deviceType = deviceType;
        this.nukiId = nukiId;
        this.request = request;
        this.ttl = ttl;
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
    public int describeContents() {
        return 0;
    }

    @Override
    public BaseCommand getRequest() {
        return request;
    }

    @Override
    public void fillJson(JSONObject object) throws JSONException {
        object.put("deviceType", deviceType);
        object.put("nukiId", nukiId);
        object.put("payload", Base64Util.encode(payload));
        // Integer division truncates, so a ttl of 30000 is sent as 30 and 2500 as 2.
        object.put("ttl", ttl / 1000);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(deviceType);
        dest.writeInt(nukiId);
        // Only the payload is parcelled, not the command, so an instance rebuilt from a Parcel
        // returns null from getRequest.
        dest.writeByteArray(payload);
        dest.writeInt(ttl);
    }

    public static final Parcelable.Creator<KeyturnerRequest> CREATOR = new Parcelable.Creator<KeyturnerRequest>() {
        @Override
        public KeyturnerRequest createFromParcel(Parcel in) {
            return new KeyturnerRequest(in);
        }

        @Override
        public KeyturnerRequest[] newArray(int size) {
            return new KeyturnerRequest[size];
        }
    };

    private KeyturnerRequest(Parcel in) {
        deviceType = in.readByte();
        nukiId = in.readInt();
        // createByteArray pairs with writeByteArray and turns a null payload back into null.
        payload = in.createByteArray();
        ttl = in.readInt();
    }
}
