/*
 * Parses a keyturner registration reply: errorCode via SocketEvent, then the required id, device
 * id and device type. It also classifies the error code.
 */
package io.obdavia.core.communication.net.socket.event;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterKeyturnerResponse extends SocketEvent implements DeviceOperationEvent {
    private int deviceType;
    private int id;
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
        // All three keys use getInt, so a reply lacking any of them throws JSONException.
        this.id = object.getInt("id");
        this.nukiId = object.getInt("nukiId");
        this.deviceType = object.getInt("deviceType");
    }

    public int getId() {
        return this.id;
    }

    /**
     * Equivalent to isSuccess.
     */
    public boolean isNoError() {
        return getErrorCode() == 0;
    }

    // any error other than an unknown keyturner
    public boolean isFatalError() {
        // Example: errorCode 5 gives true, while 4 or 0 gives false.
        return (getErrorCode() == 0 || getErrorCode() == 4) ? false : true;
    }

    public String toString() {
        return "RegisterKeyturnerResponse{id=" + this.id + ", nukiId=" + this.nukiId + ", deviceType=" + this.deviceType + ", errorCode=" + getErrorCode() + "}";
    }
}
