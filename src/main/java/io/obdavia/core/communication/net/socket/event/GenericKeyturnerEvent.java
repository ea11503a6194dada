/*
 * Secured socket event holding an app id, a device id and an optional Base64 payload. The payload
 * doubles as the signature, so setSignature replaces it and getSignature returns it. getChannel is
 * fixed at 3 and getDeviceType at -1, and setAuthState attaches a BleResponse that toString
 * includes.
 */
package io.obdavia.core.communication.net.socket.event;

import io.obdavia.Base64Util;
import io.obdavia.BleResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GenericKeyturnerEvent extends SocketEvent implements SecuredEvent {
    private int appId;
    private int nukiId;
    private byte[] payload;
    private BleResponse response;

    @Override
    public void setSignature(byte[] signature) {
        this.payload = signature;
    }

    @Override
    public byte[] getSignature() {
        return this.payload;
    }

    @Override
    public int getDeviceId() {
        return this.nukiId;
    }

    @Override
    public int getChannel() {
        return 3;
    }

    @Override
    public int getDeviceType() {
        return -1;
    }

    @Override
    public void setAuthState(BleResponse state) {
        this.response = state;
    }

    @Override
    public BleResponse getAuthState() {
        return this.response;
    }

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        // nukiId and appId are required keys, and a missing one throws JSONException.
        this.nukiId = json.getInt("nukiId");
        this.appId = json.getInt("appId");
        // The payload is null when the key is absent; otherwise Base64Util decodes it.
        this.payload = json.has("payload") ? Base64Util.decode(json.getString("payload")) : null;
    }

    @Override
    public int getAppId() {
        return this.appId;
    }

    @Override
    public String toString() {
        return "GenericKeyturnerEvent{nukiId=" + this.nukiId + ", response=" + this.response + "}";
    }
}
