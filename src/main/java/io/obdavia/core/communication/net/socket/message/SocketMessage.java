/*
 * Base for socket messages: each subclass adds its own fields, and toJsonObject wraps them in a
 * JSON object whose name field comes from getName.
 */
package io.obdavia.core.communication.net.socket.message;

import android.os.Parcelable;

import org.apache.log4j.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SocketMessage implements Parcelable {
    public String getName() {
        return this.getClass().getSimpleName();
    }

    public abstract void addFields(JSONObject jSONObject) throws JSONException;

    private static Logger logger = Logger.getLogger(SocketMessage.class);

    /**
     * The name is put before addFields runs; on a JSONException the error is logged and null is
     * returned instead of a partial object.
     */
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("name", getName());
            addFields(json);
            return json;
        } catch (JSONException e) {
            logger.error("failed to generate JSON", e);
            return null;
        }
    }

    @Override
    public String toString() {
        return this.toJsonObject().toString();
    }
}
