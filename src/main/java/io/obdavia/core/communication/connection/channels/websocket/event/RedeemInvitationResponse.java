/*
 * Socket reply whose data strings are gathered into one array, whether the reply sends a list, a
 * single value or neither.
 */
package io.obdavia.core.communication.connection.channels.websocket.event;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedeemInvitationResponse extends SocketEvent{

    private String[] datas;

    public RedeemInvitationResponse() {
    }

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);

        // datas takes priority over data. For example, {"data":"x"} yields a one-element array,
        // and a reply with neither key yields an empty array, so the field is non-null after
        // parsing.
        if(json.has("datas")){
            JSONArray jsonArray = json.getJSONArray("datas");
            datas = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                datas[i] = jsonArray.getString(i);
            }
        }else if(json.has("data")){
            datas = new String[]{json.getString("data")};
        }else{
            datas = new String[0];
        }
    }

    public String[] getDatas() {
        return datas;
    }
}
