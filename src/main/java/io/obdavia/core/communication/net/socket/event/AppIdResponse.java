/*
 * Socket response carrying an app id, read from the optional appId key after the base event
 * fields.
 */
package io.obdavia.core.communication.net.socket.event;

import org.json.JSONException;
import org.json.JSONObject;

public class AppIdResponse extends SocketEvent {
    public static final int ERRORCODE_TOKEN_ALREADY_REGISTERED = 1;
    private int appId;

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        // A missing appId key yields 0.
        this.appId = json.optInt("appId", 0);
    }

    public int getAppId() {
        return this.appId;
    }
}
