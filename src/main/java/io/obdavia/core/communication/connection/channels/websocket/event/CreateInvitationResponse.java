/*
 * Socket reply holding the invite key returned for a created invitation.
 */
package io.obdavia.core.communication.connection.channels.websocket.event;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateInvitationResponse extends SocketEvent{

    private String inviteKey;

    public CreateInvitationResponse() {
    }

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        // getString makes inviteKey required: a missing key throws JSONException instead of
        // leaving the field null.
        inviteKey = json.getString("inviteKey");
    }

    public String getInviteKey() {
        return inviteKey;
    }
}
