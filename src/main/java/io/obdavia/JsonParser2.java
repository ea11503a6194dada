/*
 * Parses JSON from a string or a Reader into a JsonTreeElement and maps reader failures onto Gson
 * exception types. parseString wraps the text in a StringReader for parseReader. parseReader
 * builds the tree through readTree and then checks that no input remains. readTree relaxes
 * strictness only for the duration of the parse.
 */
package io.obdavia;

import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

public final class JsonParser2 {
  @Deprecated
  public JsonParser2() {
  }

  public static JsonTreeElement parseString(String json) throws JsonSyntaxException {
    return parseReader(new StringReader(json));
  }

  public static JsonTreeElement parseReader(Reader reader) throws JsonIOException, JsonSyntaxException {
    try {
      JsonReader jsonReader = new JsonReader(reader);
      JsonTreeElement element = readTree(jsonReader);
      // Trailing content after a non-null value is rejected. For example, "1 2" fails here once
      // the first value has been read.
      if (!element.isJsonNull() && jsonReader.peek() != ReaderToken.END_DOCUMENT) {
        throw new JsonSyntaxException("Did not consume the entire document.");
      }
      return element;
    } catch (MalformedJsonException e) {
      throw new JsonSyntaxException(e);
    } catch (IOException e) {
      throw new JsonIOException(e);
    } catch (NumberFormatException e) {
      throw new JsonSyntaxException(e);
    }
  }

  @Deprecated
  public JsonTreeElement parse(String json) throws JsonSyntaxException {
    return parseString(json);
  }

  public static JsonTreeElement readTree(JsonReader reader) throws JsonIOException, JsonSyntaxException {
    ReaderStrictness oldStrictness = reader.getStrictness();
    // LEGACY_STRICT is relaxed to LENIENT for the parse. Any other setting is left as it is.
    if (oldStrictness == ReaderStrictness.LEGACY_STRICT) {
      reader.setStrictness(ReaderStrictness.LENIENT);
    }
    try {
      return JsonTreeParsing.parse(reader);
    } catch (StackOverflowError e) {
      throw new JsonParseException("Failed parsing JSON source: " + reader + " to Json", e);
    } catch (OutOfMemoryError e) {
      throw new JsonParseException("Failed parsing JSON source: " + reader + " to Json", e);
    } finally {
      // Restores the caller's strictness even when parsing throws.
      reader.setStrictness(oldStrictness);
    }
  }
}
