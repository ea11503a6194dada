package io.obdavia

import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * A device's state sent to a watch, in answer to a status request or after a lock action: the lock
 * state (or one of the special values the handler maps device states to) and the door state.
 */
class StatusResult(
    val transactionId: Int,
    val nukiId: Int,
    val state: Int,
    val doorState: Int = 0
) : OutgoingMessage() {
    override val action: String
        get() = "deviceStatus"

    /** Like the other watch messages, the payload leaves transactionId out. */
    override val payload: Any
        get() {
            val the = HashMap<String, Any?>()
            the["nukiId"] = nukiId
            the["state"] = state
            the["doorState"] = doorState
            return the
        }

    override val content: JsonElement
        get() {
            val the = JsonObject()
            the.addProperty("transactionId", transactionId)
            the.addProperty("nukiId", nukiId)
            the.addProperty("state", state)
            the.addProperty("doorState", doorState)
            return the
        }

    override fun toString(): String {
        return "StatusResult(version=4)"
    }
}
