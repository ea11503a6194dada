/*
 * Base type for JSON values. instanceof checks tell which of four kinds an element is, and the
 * getAs methods cast to that kind or fail. toString serializes the element through Streams.write.
 */
package io.obdavia;

import com.google.gson.Strictness;

import java.io.IOException;
import java.io.StringWriter;

public abstract class JsonElement {

    @Deprecated
    public JsonElement() {
    }

    public boolean isJsonObject() {
        return this instanceof JsonObject;
    }

    public boolean isJsonArray() {
        return this instanceof JsonArray;
    }

    public boolean isJsonNull() {
        return this instanceof JsonNull;
    }

    public boolean isJsonPrimitive() {
        return this instanceof JsonPrimitive;
    }

    /**
     * A mismatch throws IllegalStateException whose message includes the element's JSON text from
     * toString.
     */
    public JsonObject getAsJsonObject() {
        if (isJsonObject()) {
            return (JsonObject) this;
        }
        throw new IllegalStateException("Not a JSON Object: " + this);
    }

    public JsonArray getAsJsonArray() {
        if (isJsonArray()) {
            return (JsonArray) this;
        }
        throw new IllegalStateException("Not a JSON Array: " + this);
    }

    public JsonPrimitive getAsJsonPrimitive() {
        if (isJsonPrimitive()) {
            return (JsonPrimitive) this;
        }
        throw new IllegalStateException("Not a JSON Primitive: " + this);
    }

    /**
     * The base version always throws, naming the runtime class; a value comes only from a subclass
     * that overrides it.
     */
    public String getAsString() {
        throw new UnsupportedOperationException(getClass().getSimpleName());
    }

    public String toString() {
        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter jsonWriter = new JsonWriter(stringWriter);
            jsonWriter.setStrictness(Strictness.LENIENT);
            Streams.write(this, jsonWriter);
            return stringWriter.toString();
        } catch (IOException e) {
            // The target is an in-memory StringWriter, so an IOException is treated as impossible
            // and rethrown as AssertionError.
            throw new AssertionError(e);
        }
    }
}
