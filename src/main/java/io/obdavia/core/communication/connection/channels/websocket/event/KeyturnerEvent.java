/*
 * Socket event naming a device by nukiId and deviceType. Both are required, so parseJson throws
 * JSONException if either is absent.
 */
package io.obdavia.core.communication.connection.channels.websocket.event;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyturnerEvent extends SocketEvent implements DeviceOperationEvent {


    private int nukiId;
    private int deviceType;

    public KeyturnerEvent() {
    }


    @Override
    public void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        nukiId = json.getInt("nukiId");
        deviceType = json.getInt("deviceType");
    }

    @Override
    public int getDeviceId() {
        return nukiId;
    }

    @Override
    public int getDeviceType() {
        return deviceType;
    }

    @Override
    public String toString() {
        // Only nukiId is printed; deviceType is left out.
        return "KeyturnerEvent{" +
                "nukiId=" + nukiId +
                '}';
    }

}
