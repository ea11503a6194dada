/*
 * Holds a socket reply to an activation-code request, filled from JSON by parseJson and read back
 * through getters. The required nukiId and deviceType back the DeviceOperationEvent methods, so
 * this reply can be handled like other per-device events.
 */
package io.obdavia.core.communication.connection.channels.websocket.event;

import org.json.JSONException;
import org.json.JSONObject;

public class AcquireBridgeActivationCodeResponse extends SocketEvent implements DeviceOperationEvent {

    private int nukiId;
    private String activationCode;
    private int deviceType;

    public AcquireBridgeActivationCodeResponse() {
    }

    /**
     * Like most events here, super.parseJson is called first, so the base fields are read from
     * the reply.
     */
    @Override
    public void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        // getInt throws JSONException when the key is absent or not numeric, which aborts the
        // parse after the base fields are already set.
        nukiId = json.getInt("nukiId");
        deviceType = json.getInt("deviceType");
        // A missing activationCode becomes an empty string rather than null once parsing has run.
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
