/*
 * Socket response naming a device by nukiId and deviceType, read after the base event fields.
 */
package io.obdavia.core.communication.net.socket.event;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyturnerEventResponse extends SocketEvent implements DeviceOperationEvent {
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
    public void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        // Both keys are optional, and a missing one becomes 0 instead of throwing.
        this.nukiId = json.optInt("nukiId", 0);
        this.deviceType = json.optInt("deviceType", 0);
    }
}
