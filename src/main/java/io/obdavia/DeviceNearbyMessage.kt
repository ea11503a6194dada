/*
 * Outgoing message with the action deviceNearby that reports whether the device with the given
 * nukiId is nearby, in two shapes: a JSON object for content and a plain map for payload.
 */
package io.obdavia

import com.google.gson.JsonElement
import com.google.gson.JsonObject

class DeviceNearbyMessage(
    val transactionId: Int,
    val nukiId: Int,
    val nearby: Boolean
) : OutgoingMessage() {

    override val action: String get() {
        return "deviceNearby"
    }

    override val content: JsonElement get() {
        // The JSON form includes transactionId, but the payload below does not.
        val payload = JsonObject()
        payload.addProperty("transactionId", transactionId)
        payload.addProperty("nukiId", nukiId)
        // The field is called nearby, but both shapes write it under the key isNearby.
        payload.addProperty("isNearby", nearby)
        return payload
    }

    override val payload: Any get() {
        // A new map is built on every read of payload, so no instance is shared between callers.
        val payload = java.util.HashMap<String, Any?>()
        payload["nukiId"] = nukiId
        payload["isNearby"] = nearby
        return payload
    }

    @Override
    override fun toString(): String {
        // Only a fixed version string is printed, and none of the fields.
        return "DeviceNearbyMessage(version=4)"
    }
}
