/*
 * Socket reply carrying a time value kept as the raw string sent. parseJson stores an empty string
 * when the time key is missing.
 */
package io.obdavia.core.communication.connection.channels.websocket.event;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTimeResponse extends SocketEvent{

    private String time;

    public GetTimeResponse() {
    }

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        time = json.optString("time", "");
    }

    public String getTime() {
        return time;
    }
}
