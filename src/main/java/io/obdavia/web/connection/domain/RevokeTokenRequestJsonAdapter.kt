/*
 * Converts RevokeTokenRequest to and from a single-field JSON object with Moshi's streaming API.
 * The token string goes through a String adapter resolved once, at construction. Unknown names are
 * skipped, and a null or absent token makes reading throw.
 */
package io.obdavia.web.connection.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class RevokeTokenRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<RevokeTokenRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("token")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "token")

  public override fun fromJson(reader: JsonReader): RevokeTokenRequest {
    // Starts null so that a missing token is caught after endObject; if token repeats, the last
    // value wins.
    var token: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> token = stringAdapter.fromJson(reader) ?: throw unexpectedNull("token", "token",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RevokeTokenRequest(
        token = token ?: throw missingProperty("token", "token", reader)
    )
  }

  /**
   * Rejects null directly; wrap the adapter with nullSafe() to write JSON null.
   */
  public override fun toJson(writer: JsonWriter, value: RevokeTokenRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("token")
    stringAdapter.toJson(writer, value.token)
    writer.endObject()
  }

  /**
   * Capacity 40 is 21 prefix characters, 18 for the name and 1 parenthesis.
   */
  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("RevokeTokenRequest").append(')')
    }
}
