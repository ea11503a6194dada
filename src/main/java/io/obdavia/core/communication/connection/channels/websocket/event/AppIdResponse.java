/*
 * Socket reply carrying an appId. parseJson reads the base fields first and then the id, which
 * becomes 0 when the key is absent.
 */
package io.obdavia.core.communication.connection.channels.websocket.event;

import org.json.JSONException;
import org.json.JSONObject;

public class AppIdResponse extends SocketEvent{

    public static final int ERRORCODE_TOKEN_ALREADY_REGISTERED = 1;

    private int appId;

    public AppIdResponse() {
    }

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        appId = json.optInt("appId", 0);
    }

    public int getAppId() {
        return appId;
    }
}
