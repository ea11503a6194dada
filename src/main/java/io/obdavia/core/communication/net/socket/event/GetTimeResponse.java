/*
 * Socket response that reads a time string from the optional time key after the base event fields.
 */
package io.obdavia.core.communication.net.socket.event;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTimeResponse extends SocketEvent {
    private String time;

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        // A missing key gives the empty string, not null.
        this.time = json.optString("time", "");
    }

    public String getTime() {
        return this.time;
    }
}
