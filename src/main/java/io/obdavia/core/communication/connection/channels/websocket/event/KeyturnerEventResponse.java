/*
 * Socket reply tied to a device, where both nukiId and deviceType are optional.
 */
package io.obdavia.core.communication.connection.channels.websocket.event;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyturnerEventResponse extends SocketEvent implements DeviceOperationEvent{

    private int nukiId;
    private int deviceType;

    public KeyturnerEventResponse() {

    }

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        // A missing key does not fail the parse: both fields fall back to 0, which callers cannot
        // tell apart from a real 0.
        nukiId = json.optInt("nukiId",0);
        deviceType = json.optInt("deviceType", 0);
    }

    @Override
    public int getDeviceId() {
        return nukiId;
    }

    @Override
    public int getDeviceType() {
        return deviceType;
    }
}
