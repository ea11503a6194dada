/*
 * Socket response that keeps the nukis JSON array as is for callers, after the base event fields
 * are parsed.
 */
package io.obdavia.core.communication.net.socket.event;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KeyturnerStatesResponse extends SocketEvent {
    private JSONArray nukiList;

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        // optJSONArray returns null when the key is missing or is not an array, so getNukiList can
        // return null.
        this.nukiList = json.optJSONArray("nukis");
    }

    public JSONArray getNukiList() {
        return this.nukiList;
    }

    @Override
    public String toString() {
        return "KeyturnerStatesResponse{nukis=" + this.nukiList.toString() + ", errorCode=" + getErrorCode() + "}";
    }
}
