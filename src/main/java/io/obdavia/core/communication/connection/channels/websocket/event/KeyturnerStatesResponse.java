/*
 * Socket reply that hands back the device list as the raw nukis JSON array, without converting its
 * entries.
 */
package io.obdavia.core.communication.connection.channels.websocket.event;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KeyturnerStatesResponse extends SocketEvent{

    private JSONArray nukiList;

    public KeyturnerStatesResponse() {

    }

    /**
     * super.parseJson is called first so the base error code is read.
     */
    @Override
    public void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        // getJSONArray throws JSONException if nukis is missing or not an array, so the list is
        // non-null after a successful parse.
        nukiList = json.getJSONArray("nukis");
    }

    public JSONArray getNukiList() {
        return nukiList;
    }

    @Override
    public String toString() {
        return "KeyturnerStatesResponse{" +
                "nukis=" + nukiList.toString() +
                ", errorCode=" + getErrorCode() +
                '}';
    }
}
