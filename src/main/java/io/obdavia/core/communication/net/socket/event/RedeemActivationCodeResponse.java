/*
 * Parses a redeem-activation-code reply: errorCode via SocketEvent, then the required device id
 * and type, and an optional activation code.
 */
package io.obdavia.core.communication.net.socket.event;

import org.json.JSONException;
import org.json.JSONObject;

public class RedeemActivationCodeResponse extends SocketEvent implements DeviceOperationEvent {
    private String activationCode;
    private int deviceType;
    private int nukiId;

    @Override
    public int getDeviceId() {
        return this.nukiId;
    }

    @Override
    public int getDeviceType() {
        return this.deviceType;
    }

    @Override
    public void parseJson(JSONObject object) throws JSONException {
        super.parseJson(object);
        this.nukiId = object.getInt("nukiId");
        this.deviceType = object.getInt("deviceType");
        // An absent activationCode reads as "", so getActivationCode never returns null after a
        // parse.
        this.activationCode = object.optString("activationCode", "");
    }

    public String getActivationCode() {
        return this.activationCode;
    }

    /**
     * Same value as getDeviceId.
     */
    public int getNukiIdValue() {
        return this.nukiId;
    }

    /**
     * Prints only the device fields; the activation code is left out.
     */
    public String toString() {
        return "AcquireBridgeActivationCodeResponse{nukiId=" + this.nukiId + ", deviceType=" + this.deviceType + "}";
    }
}
