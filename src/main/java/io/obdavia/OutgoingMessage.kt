package io.obdavia

import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * A message the app sends to a watch: its action name, its content as JSON, and the same content
 * as plain maps and lists for watches whose SDK takes those (Garmin).
 */
abstract class OutgoingMessage {
    abstract val action: String
    abstract val payload: Any
    abstract val content: JsonElement

    /** The JSON text {"action": …, "content": …} for watches that take text. */
    fun serialize(): String {
        val message = JsonObject()
        message.addProperty("action", action)
        message.add("content", content)
        return message.toString()
    }
}
