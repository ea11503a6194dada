/*
 * Socket response to a multi-invitation request that parses the base event fields plus an
 * inviteKey string.
 */
package io.obdavia.core.communication.net.socket.event;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateMultiInvitationResponse extends SocketEvent {
    private String inviteKey;

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        // The key is required, and a missing inviteKey throws JSONException.
        this.inviteKey = json.getString("inviteKey");
    }
}
