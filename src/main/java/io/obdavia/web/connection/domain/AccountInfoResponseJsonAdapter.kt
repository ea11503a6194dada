/*
 * Converts AccountInfoResponse to and from JSON objects with Moshi's streaming reader and writer.
 * The delegate adapters are fetched from Moshi once, at construction, and reused on every call.
 * Reading collects the values into locals and builds the response only after endObject, so a
 * missing email is reported at the end.
 */
package io.obdavia.web.connection.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class AccountInfoResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<AccountInfoResponse>() {
  /**
   * The name order here fixes the indexes that fromJson matches: statusCode 0, message 1, email 2,
   * descent 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("statusCode", "message", "email", "descent")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "statusCode")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "message")

  private val nullableDescentAdapter: JsonAdapter<Descent?> = moshi.adapter(Descent::class.java,
      emptySet(), "descent")

  public override fun fromJson(reader: JsonReader): AccountInfoResponse {
    // An absent statusCode or message keeps these defaults, as the data class does; email starts
    // null so that its absence can be detected.
    var statusCode: Int = 0
    var message: String = ""
    var email: String? = null
    var descent: Descent? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // When a name repeats, the later value overwrites the earlier one. An explicit JSON null for
      // statusCode, message or email throws unexpectedNull.
      when (reader.selectName(options)) {
        0 -> statusCode = intAdapter.fromJson(reader) ?: throw unexpectedNull("statusCode",
            "statusCode", reader)
        1 -> message = stringAdapter.fromJson(reader) ?: throw unexpectedNull("message", "message",
            reader)
        2 -> email = stringAdapter.fromJson(reader) ?: throw unexpectedNull("email", "email",
            reader)
        // An explicit null or an absent descent both yield null.
        3 -> descent = nullableDescentAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AccountInfoResponse(
        statusCode = statusCode,
        message = message,
        email = email ?: throw missingProperty("email", "email", reader),
        descent = descent
    )
  }

  public override fun toJson(writer: JsonWriter, value: AccountInfoResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("statusCode")
    intAdapter.toJson(writer, value.statusCode)
    writer.name("message")
    stringAdapter.toJson(writer, value.message)
    writer.name("email")
    stringAdapter.toJson(writer, value.email)
    writer.name("descent")
    nullableDescentAdapter.toJson(writer, value.descent)
    writer.endObject()
  }

  /**
   * Capacity 41 is the exact text length: 21 for the prefix, 19 for the name and 1 for the
   * parenthesis.
   */
  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("AccountInfoResponse").append(')')
    }
}
