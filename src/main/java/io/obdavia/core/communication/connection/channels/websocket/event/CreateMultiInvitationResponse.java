/*
 * Socket reply whose parseJson reads the base fields and then the required inviteKey, throwing
 * JSONException if it is absent.
 */
package io.obdavia.core.communication.connection.channels.websocket.event;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateMultiInvitationResponse extends SocketEvent {

    private String inviteKey;

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);

        inviteKey = json.getString("inviteKey");
    }
}
