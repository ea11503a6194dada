/*
 * Socket reply to redeeming an activation code, parsed the same way as the acquire reply. nukiId
 * and deviceType are required, and activationCode is optional, defaulting to an empty string.
 * getDeviceId and getNukiId return the same id.
 */
package io.obdavia.core.communication.connection.channels.websocket.event;

import org.json.JSONException;
import org.json.JSONObject;

public class RedeemActivationCodeResponse extends SocketEvent implements DeviceOperationEvent {

    private int nukiId;
    private String activationCode;
    private int deviceType;

    public RedeemActivationCodeResponse() {
    }

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        nukiId = json.getInt("nukiId");
        deviceType = json.getInt("deviceType");
        // A missing or null code gives an empty string, so the getter does not return null after
        // parsing.
        activationCode = json.optString("activationCode", "");
    }

    public String getActivationCode() {
        return activationCode;
    }

    @Override
    public int getDeviceId() {
        return nukiId;
    }

    public int getNukiId() {
        return nukiId;
    }

    @Override
    public int getDeviceType() {
        return deviceType;
    }

    @Override
    public String toString() {
        return "AcquireBridgeActivationCodeResponse{" +
                "nukiId=" + nukiId +
                ", deviceType=" + deviceType +
                '}';
    }
}
