package io.obdavia;

import com.google.gson.JsonDeserializationContext;

import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Interface representing a class capable of deserializing JSON into Java instances of some type.
 */
public interface JsonDeserializer<T> {
  /**
   * Deserializes the given element.
   *
   * @param json the object being deserialized
   * @param typeOfT The type of the Object to deserialize to
   * @param context the deserialization context
   * @return a deserialized object of the specified type typeOfT
   * @throws JsonParseException if execution encountered an unexpected JSON element structure.
   */
  public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
      throws JsonParseException;
}
