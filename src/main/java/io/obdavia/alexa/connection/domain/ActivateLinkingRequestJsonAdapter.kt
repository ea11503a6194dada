/*
 * Converts ActivateLinkingRequest to and from a JSON object with two string fields. fromJson reads
 * the object once and matches each name against options. It keeps each code in a nullable local,
 * and builds the request only after the object ends, so a missing field fails only after the whole
 * object has been read. toJson writes both fields in a fixed order.
 */
package io.obdavia.alexa.connection.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ActivateLinkingRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ActivateLinkingRequest>() {
  /**
   * The index order here sets the case numbers in fromJson: alexaAuthorizationCode is 0 and
   * nukiAuthorizationCode is 1.
   */
  private val options: JsonReader.Options =
    JsonReader.Options.of("alexaAuthorizationCode", "nukiAuthorizationCode")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
    String::class.java,
    emptySet(),
    "alexaAuthorizationCode",
  )

  override fun fromJson(reader: JsonReader): ActivateLinkingRequest? {
    reader.beginObject()

    var alexaAuthorizationCode: String? = null
    var nukiAuthorizationCode: String? = null

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws here, and a repeated name overwrites the earlier value.
        0 -> alexaAuthorizationCode = stringAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("alexaAuthorizationCode", "alexaAuthorizationCode", reader)
        1 -> nukiAuthorizationCode = stringAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("nukiAuthorizationCode", "nukiAuthorizationCode", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }

    reader.endObject()

    // For {"alexaAuthorizationCode":"a","x":1}, the unknown x is skipped, and the absent
    // nukiAuthorizationCode then throws missingProperty.
    return ActivateLinkingRequest(
      alexaAuthorizationCode = alexaAuthorizationCode
        ?: throw Util.missingProperty("alexaAuthorizationCode", "alexaAuthorizationCode", reader),
      nukiAuthorizationCode = nukiAuthorizationCode
        ?: throw Util.missingProperty("nukiAuthorizationCode", "nukiAuthorizationCode", reader),
    )
  }

  override fun toJson(writer: JsonWriter, value_: ActivateLinkingRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("alexaAuthorizationCode")
    stringAdapter.toJson(writer, value_.alexaAuthorizationCode)
    writer.name("nukiAuthorizationCode")
    stringAdapter.toJson(writer, value_.nukiAuthorizationCode)
    writer.endObject()
  }

  /**
   * The capacity of 44 is the 21 + 22 + 1 characters of the three appended parts.
   */
  override fun toString(): String = buildString(44) {
    append("GeneratedJsonAdapter(").append("ActivateLinkingRequest").append(')')
  }
}
