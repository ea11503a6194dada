/*
 * Socket response carrying an activation code for the device named by nukiId and deviceType, read
 * after the base event fields.
 */
package io.obdavia.core.communication.net.socket.event;

import org.json.JSONException;
import org.json.JSONObject;

public class AcquireBridgeActivationCodeResponse extends SocketEvent implements DeviceOperationEvent {
    private String activationCode;
    private int deviceType;
    private int nukiId;

    @Override
    public int getDeviceId() {
        return nukiId;
    }

    @Override
    public int getDeviceType() {
        return deviceType;
    }

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        // All three keys are optional. A missing id or type becomes 0, and a missing code becomes
        // the empty string, so after parsing getActivationCode does not return null.
        this.nukiId = json.optInt("nukiId");
        this.deviceType = json.optInt("deviceType");
        this.activationCode = json.optString("activationCode", "");
    }

    public String getActivationCode() {
        return this.activationCode;
    }

    public int getNukiId() {
        return this.nukiId;
    }

    @Override
    public String toString() {
        // The activation code is left out of the string form.
        return "AcquireBridgeActivationCodeResponse{nukiId=" + this.nukiId + ", deviceType=" + this.deviceType + "}";
    }
}
