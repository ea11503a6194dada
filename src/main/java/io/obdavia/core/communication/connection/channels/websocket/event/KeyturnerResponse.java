/*
 * Socket reply carrying a base64 payload for one device. Through SecuredEvent, other code can
 * replace the payload and attach BleResponse auth data. parseJson requires nukiId and deviceType,
 * treats appId and payload as optional, and sets the channel from the characteristic key.
 * isSuccess2 accepts three specific error codes as success.
 */
package io.obdavia.core.communication.connection.channels.websocket.event;

import io.obdavia.BleResponse;
import io.obdavia.Base64Util;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class KeyturnerResponse extends SocketEvent implements SecuredEvent{

    private static final Logger logger = Logger.getLogger(KeyturnerResponse.class);

    public static final String CHARACTERISTIC_GDIO = "gdio";
    public static final String CHARACTERISTIC_USDIO = "usdio";

    private byte[] payload;
    private int nukiId;
    private int appId;
    /**
     * Starts at 2, and parseJson only ever changes it to 3. A second parse on the same instance
     * does not reset it.
     */
    private int channel = 2;
    private BleResponse response;
    private int deviceType;

    public KeyturnerResponse() {
    }

    @Override
    public void setPayload(byte[] payload) {
        // Stores the given array reference as is, replacing any payload read by parseJson.
        this.payload = payload;
    }

    @Override
    public byte[] getPayload() {
        return payload;
    }

    @Override
    public int getDeviceId() {
        return nukiId;
    }

    @Override
    public int getAppId() {
        return channel;
    }

    @Override
    public int getDeviceType(){
        return deviceType;
    }

    @Override
    public void setAuthData(BleResponse response) {
        this.response = response;
    }

    @Override
    public BleResponse getAuthData() {
        return response;
    }

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        nukiId = json.getInt("nukiId");
        deviceType = json.getInt("deviceType");
        appId = json.optInt("appId", 0);
        // The payload stays null when the key is absent, because Base64Util.decode runs only when
        // it is present.
        payload = json.has("payload") ? Base64Util.decode(json.getString("payload")) : null;
        // responses on the gdio characteristic use channel 3 instead of the default 2
        if (CHARACTERISTIC_GDIO.equals(json.optString("characteristic"))) {
            channel = 3;
        }
    }

    public boolean isSuccess2() {
        // Error codes 1000, 1001 and 6 count as success. Any other value, including 0, does not.
        return getErrorCode() == 1000 || getErrorCode() == 1001 || getErrorCode() == 6;
    }

    @Override
    public String toString() {
        return "KeyturnerResponse{" +
                "nukiId=" + nukiId +
                ", appId=" + appId +
                ", errorCode=" + getErrorCode() +
                ", channel=" + channel +
                ", response=" + response +
                '}';
    }
}
