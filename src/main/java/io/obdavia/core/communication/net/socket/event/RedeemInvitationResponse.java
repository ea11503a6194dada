/*
 * Reads invitation data strings from a reply, accepting either an array or a single value.
 */
package io.obdavia.core.communication.net.socket.event;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedeemInvitationResponse extends SocketEvent {
    private String[] datas;

    @Override
    public void parseJson(JSONObject object) throws JSONException {
        super.parseJson(object);
        // "datas" wins when both keys are present. With neither key, datas becomes an empty array,
        // so getDatas never yields null after parsing. Example: {"data":"x"} gives the one-element
        // array ["x"].
        if (object.has("datas")) {
            JSONArray jsonArray = object.getJSONArray("datas");
            this.datas = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                this.datas[i] = jsonArray.getString(i);
            }
        } else if (object.has("data")) {
            // single invitation sent as a plain value
            this.datas = new String[]{object.getString("data")};
        } else {
            this.datas = new String[0];
        }
    }

    public String[] getDatas() {
        return this.datas;
    }
}
