/*
 * Base for messages sent over a websocket channel that serialise to JSON and also travel as
 * Android Parcelables. toJson builds the object, stamps the runtime class name under "name", then
 * lets the subclass add its own fields through fillJson.
 */
package io.obdavia.core.communication.connection.channels.websocket.message;

import android.os.Parcelable;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SocketMessage implements Parcelable {

	private static Logger logger = Logger.getLogger(SocketMessage.class);
	
    public String getTypeName() {
        return getClass().getSimpleName();
    }

    public abstract void fillJson(JSONObject jsonMessage) throws JSONException;

    /**
     * Returns null, after logging the error, when putting a field fails.
     */
    public JSONObject toJson() {
    	
        JSONObject jsonMessage = new JSONObject();
        
        try {
        	jsonMessage.put("name", getTypeName());
            fillJson(jsonMessage);
            return jsonMessage;
        }
        catch (JSONException e) {
            logger.error("failed to generate JSON", e);
        }
        
        return null;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
