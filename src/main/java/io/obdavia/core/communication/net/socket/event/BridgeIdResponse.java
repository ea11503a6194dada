/*
 * Socket response that reads a bridge id from the optional bridgeId key after the base event
 * fields.
 */
package io.obdavia.core.communication.net.socket.event;

import org.json.JSONException;
import org.json.JSONObject;

public class BridgeIdResponse extends SocketEvent {
    public static final int ERRORCODE_TOKEN_ALREADY_REGISTERED = 1;
    private int bridgeId;

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        // A missing key leaves the id at 0.
        this.bridgeId = json.optInt("bridgeId", 0);
    }
}
