/*
 * Reads and writes AlexaLinkStatusResponse as a JSON object with three strings and one boolean.
 * fromJson matches each name through options, holds every value in a nullable local and skips
 * unknown names. It builds the response only after endObject, and throws if any of the four is
 * absent. toJson writes the fields in options order. The options and adapter fields are declared
 * below the methods but are set during construction, so they are ready before any call.
 */
package io.obdavia.alexa.connection.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AlexaLinkStatusResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AlexaLinkStatusResponse>() {
  override fun fromJson(reader: JsonReader): AlexaLinkStatusResponse? {
    reader.beginObject()

    var alexaAppUrl: String? = null
    var nukiAuthUrl: String? = null
    var lwaFallbackUrl: String? = null
    var alexaHomeConnected: Boolean? = null

    while (reader.hasNext()) {
      // Case numbers follow the Options.of order at the bottom: 0 alexaAppUrl, 1 lwaFallbackUrl, 2
      // nukiAuthUrl, 3 alexaHomeConnected. The locals above are declared in a different order,
      // which does not matter.
      when (reader.selectName(options)) {
        0 -> alexaAppUrl = stringAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("alexaAppUrl", "alexaAppUrl", reader)
        1 -> lwaFallbackUrl = stringAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("lwaFallbackUrl", "lwaFallbackUrl", reader)
        2 -> nukiAuthUrl = stringAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("nukiAuthUrl", "nukiAuthUrl", reader)
        // A JSON null for alexaHomeConnected throws unexpectedNull rather than defaulting to
        // false.
        3 -> alexaHomeConnected = booleanAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("alexaHomeConnected", "alexaHomeConnected", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }

    reader.endObject()

    // An object such as {"alexaAppUrl":"u"} ends here with missingProperty for lwaFallbackUrl,
    // because that is the first absent argument checked.
    return AlexaLinkStatusResponse(
      alexaAppUrl = alexaAppUrl
        ?: throw Util.missingProperty("alexaAppUrl", "alexaAppUrl", reader),
      lwaFallbackUrl = lwaFallbackUrl
        ?: throw Util.missingProperty("lwaFallbackUrl", "lwaFallbackUrl", reader),
      nukiAuthUrl = nukiAuthUrl
        ?: throw Util.missingProperty("nukiAuthUrl", "nukiAuthUrl", reader),
      alexaHomeConnected = alexaHomeConnected
        ?: throw Util.missingProperty("alexaHomeConnected", "alexaHomeConnected", reader),
    )
  }

  override fun toJson(writer: JsonWriter, value_: AlexaLinkStatusResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("alexaAppUrl")
    stringAdapter.toJson(writer, value_.alexaAppUrl)
    writer.name("lwaFallbackUrl")
    stringAdapter.toJson(writer, value_.lwaFallbackUrl)
    writer.name("nukiAuthUrl")
    stringAdapter.toJson(writer, value_.nukiAuthUrl)
    writer.name("alexaHomeConnected")
    booleanAdapter.toJson(writer, value_.alexaHomeConnected)
    writer.endObject()
  }

  /**
   * The capacity of 45 is the 21 + 23 + 1 characters of the three appended parts.
   */
  override fun toString(): String = buildString(45) {
    append("GeneratedJsonAdapter(").append("AlexaLinkStatusResponse").append(')')
  }

  private val options: JsonReader.Options =
    JsonReader.Options.of("alexaAppUrl", "lwaFallbackUrl", "nukiAuthUrl", "alexaHomeConnected")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
    String::class.java,
    emptySet(),
    "alexaAppUrl",
  )

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(
    Boolean::class.java,
    emptySet(),
    "alexaHomeConnected",
  )
}
