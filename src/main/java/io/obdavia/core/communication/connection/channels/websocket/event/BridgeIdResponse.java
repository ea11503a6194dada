/*
 * Socket reply whose parseJson reads the base fields and then a bridgeId, which falls back to 0
 * when the key is missing.
 */
package io.obdavia.core.communication.connection.channels.websocket.event;

import org.json.JSONException;
import org.json.JSONObject;

public class BridgeIdResponse extends SocketEvent{

    public static final int ERRORCODE_TOKEN_ALREADY_REGISTERED = 1;

    private int bridgeId;

    public BridgeIdResponse() {
    }


    @Override
    public void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        bridgeId = json.optInt("bridgeId", 0);
    }

}
