/*
 * An outgoing message with action lockActionDone that carries lock ids, a state code and an error
 * code in two forms: a map payload and a JSON object.
 */
package io.obdavia

import com.google.gson.JsonElement
import com.google.gson.JsonObject

class LockActionDoneMessage(
    val transactionId: Int,
    val nukiId: Int,
    val state: Int = 0,
    val error: Int = 0
) : OutgoingMessage() {
    override val action: String
        get() = "lockActionDone"

    /**
     * The map leaves out transactionId, which only the JSON content includes.
     */
    override val payload: Any
        get() {
            val the = HashMap<String, Any?>()
            the["nukiId"] = nukiId
            the["state"] = state
            the["error"] = error
            return the
        }

    override val content: JsonElement
        get() {
            val the = JsonObject()
            the.addProperty("transactionId", transactionId)
            the.addProperty("nukiId", nukiId)
            the.addProperty("state", state)
            the.addProperty("error", error)
            return the
        }

    override fun toString(): String {
        return "LockActionDoneMessage(version=4)"
    }
}
