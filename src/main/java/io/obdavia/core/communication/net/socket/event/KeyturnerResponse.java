/*
 * Secured socket response from a device, holding its ids, an optional Base64 payload that also
 * serves as the signature, and a channel number. parseJson reads the base fields, the required
 * nukiId and deviceType, and an optional appId, then picks the channel from the characteristic
 * key. setAuthState attaches a BleResponse that toString includes.
 */
package io.obdavia.core.communication.net.socket.event;

import io.obdavia.Base64Util;
import org.apache.log4j.Logger;
import io.obdavia.BleResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyturnerResponse extends SocketEvent implements SecuredEvent {
    public static final String CHARACTERISTIC_GDIO = "gdio";
    public static final String CHARACTERISTIC_USDIO = "usdio";
    private static final Logger logger = Logger.getLogger(KeyturnerResponse.class);
    private int appId;
    private int deviceType;
    private int nukiId;
    private byte[] payload;
    private BleResponse response;
    /**
     * Defaults to 2, and only parseJson changes it.
     */
    private int channel = 2;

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
        return this.channel;
    }

    @Override
    public int getDeviceType() {
        return this.deviceType;
    }

    @Override
    public int getAppId() {
        return this.appId;
    }

    @Override
    public void setAuthState(BleResponse response) {
        this.response = response;
    }

    @Override
    public BleResponse getAuthState() {
        return this.response;
    }

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        // nukiId and deviceType are required and throw JSONException when missing, while a missing
        // appId becomes 0.
        this.nukiId = json.getInt("nukiId");
        this.deviceType = json.getInt("deviceType");
        this.appId = json.optInt("appId", 0);
        // The payload is null when the key is absent; otherwise Base64Util decodes it.
        this.payload = json.has("payload") ? Base64Util.decode(json.getString("payload")) : null;
        // Only an exact, case-sensitive "gdio" switches the channel to 3. An absent key makes
        // optString return the empty string, so a missing key, "usdio" or any other value keeps 2.
        if (CHARACTERISTIC_GDIO.equals(json.optString("characteristic"))) {
            this.channel = 3;
        }
    }

    /** True for the error codes 1000, 1001 and 6. */
    public boolean isKnownError() {
        // Compares against the error code parsed by the base class's parseJson.
        return getErrorCode() == 1000 || getErrorCode() == 1001 || getErrorCode() == 6;
    }

    @Override
    public String toString() {
        return "KeyturnerResponse{nukiId=" + this.nukiId + ", appId=" + this.appId + ", errorCode=" + getErrorCode() + ", channel=" + this.channel + ", response=" + this.response + "}";
    }
}
