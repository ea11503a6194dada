/*
 * Parses an unregister reply: errorCode via SocketEvent, then the required id, device id and
 * device type. The device id and type are exposed through the device getters.
 */
package io.obdavia.core.communication.net.socket.event;

import org.json.JSONException;
import org.json.JSONObject;

public class UnregisterKeyturnerResponse extends SocketEvent implements DeviceOperationEvent {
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
        // getInt throws JSONException if any of these three keys is missing.
        this.id = object.getInt("id");
        this.nukiId = object.getInt("nukiId");
        this.deviceType = object.getInt("deviceType");
    }
}
