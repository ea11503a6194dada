/*
 * Builds a setNukiAuthData message with one entry per authorization, holding nukiId, appId,
 * authId, authUuid and sharedKey. It comes in two forms: content is a Gson JSON array and payload
 * is a list of maps. The forms differ for a missing UUID: content stores JSON null, while payload
 * stores an empty string.
 */
package io.obdavia

import android.util.Base64
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

class WearRequest(private val authorizations: List<Authorization>) : OutgoingMessage() {
    override val action: String get() = "setNukiAuthData"

    override val content: JsonElement get() {
        val list = JsonArray()
        authorizations.forEach {
            val jsonMessage = JsonObject()
            jsonMessage.addProperty("nukiId", it.nukiId)
            // appId is read again from the application instance for each authorization.
            jsonMessage.addProperty("appId", App.getInstance().appId)
            jsonMessage.addProperty("authId", it.authId)
            jsonMessage.addProperty("authUuid", if (it.uuid != null) it.uuid.toString() else null)
            // Base64.DEFAULT wraps long output and appends a trailing newline, so the encoded key
            // contains line breaks.
            jsonMessage.addProperty("sharedKey", Base64.encodeToString(it.sharedKey, Base64.DEFAULT))
            list.add(jsonMessage)
        }
        return list
    }

    override val payload: Any get() {
        val list = mutableListOf<Any?>()
        authorizations.forEach {
            val jsonMessage = HashMap<String, Any?>()
            jsonMessage["nukiId"] = it.nukiId
            jsonMessage["appId"] = App.getInstance().appId
            jsonMessage["authId"] = it.authId
            jsonMessage["authUuid"] = if (it.uuid != null) it.uuid.toString() else ""
            jsonMessage["sharedKey"] = Base64.encodeToString(it.sharedKey, Base64.DEFAULT)
            list.add(jsonMessage)
        }
        return list
    }

    override fun toString(): String = "SetNukiAuthDataMessage(version=4)"
}
