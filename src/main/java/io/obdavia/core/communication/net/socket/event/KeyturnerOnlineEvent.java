/*
 * Socket event reporting whether the device named by nukiId and deviceType is online. The string
 * form includes all three values.
 */
package io.obdavia.core.communication.net.socket.event;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyturnerOnlineEvent extends SocketEvent implements DeviceOperationEvent {
    private int deviceType;
    private int nukiId;
    private boolean online;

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
        // These three keys are all optional: missing ids become 0, and a missing online flag reads
        // as offline.
        this.nukiId = json.optInt("nukiId", 0);
        this.deviceType = json.optInt("deviceType", 0);
        this.online = json.optBoolean("online", false);
    }

    public boolean isOnline() {
        return this.online;
    }

    @Override
    public String toString() {
        return "KeyturnerOnlineEvent{nukiId=" + this.nukiId + ", deviceType=" + this.deviceType + ", online=" + this.online + "}";
    }
}
