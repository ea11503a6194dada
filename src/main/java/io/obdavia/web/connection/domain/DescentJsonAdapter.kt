/*
 * Reads and writes a Descent as a one-field JSON object through Moshi. The origin string is
 * handled by a String adapter resolved once, at construction. Unknown names are skipped, and
 * origin must appear with a non-null value or reading fails.
 */
package io.obdavia.web.connection.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class DescentJsonAdapter(moshi: Moshi) : JsonAdapter<Descent>() {
  private val options: JsonReader.Options = JsonReader.Options.of("origin")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "origin")

  public override fun fromJson(reader: JsonReader): Descent {
    var origin: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for origin fails here with unexpectedNull; a missing origin fails after
        // endObject with missingProperty.
        0 -> origin = stringAdapter.fromJson(reader) ?: throw unexpectedNull("origin", "origin",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Descent(
        origin = origin ?: throw missingProperty("origin", "origin", reader)
    )
  }

  /**
   * Throws on null input; callers that need null output wrap the adapter with nullSafe().
   */
  public override fun toJson(writer: JsonWriter, value: Descent?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("origin")
    stringAdapter.toJson(writer, value.origin)
    writer.endObject()
  }

  /**
   * Capacity 29 is 21 prefix characters, 7 for the name and 1 closing parenthesis.
   */
  public override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Descent").append(')')
    }
}
