/*
 * Base for payloads that have a type name and can be rendered as a JSON object, a JSON string or
 * an Intent.
 */
package io.obdavia;

import android.content.Intent;

import org.json.JSONObject;

public abstract class ShareableJsonPayload {

    public abstract String getType();

    public abstract JSONObject toJson();

    public abstract Intent toIntent();

    public String toJsonString() {
        return toJson().toString();
    }
}
