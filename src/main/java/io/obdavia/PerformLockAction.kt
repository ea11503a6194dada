package io.obdavia

import org.json.JSONObject

/**
 * A watch's "performLockAction" action: the lock action it asks for on one device, with the signed
 * token, transmit time and random number that the phone verifies before it runs the action.
 */
class PerformLockAction : NukiAction {
    override val action: String
        get() = "performLockAction"

    val request: Request
    var remoteAllowed: Boolean = false
        private set
    var tokenTransformationRequired: Boolean = false
        private set

    constructor(jsonObject: JSONObject) : super() {
        val content = jsonObject.getJSONObject("content")
        request = Request(
            content.getInt("transactionId"),
            content.getInt("nukiId"),
            content.getInt("lockAction"),
            content.optString("token"),
            content.optString("transmitTime"),
            content.optInt("randomNumber")
        )
        remoteAllowed = content.optBoolean("remoteAllowed")
        tokenTransformationRequired = content.optBoolean("tokenTransformationRequired")
    }

    constructor(map: Map<*, *>) : super() {
        val content = map["content"] as Map<*, *>
        request = Request(
            content["transactionId"] as Int,
            content["nukiId"] as Int,
            content["lockAction"] as Int,
            content["token"] as? String ?: "",
            content["transmitTime"] as? String ?: "",
            content["randomNumber"] as? Int ?: 0
        )
        remoteAllowed = content["remoteAllowed"] as? Boolean ?: false
        tokenTransformationRequired = content["tokenTransformationRequired"] as? Boolean ?: false
    }

    /**
     * The requested lock action: which device, which action, and the values that sign the request.
     */
    class Request(
        val transactionId: Int,
        val nukiId: Int,
        val lockAction: Int,
        val token: String,
        val transmitTime: String,
        val randomNumber: Int
    )

    override fun toString(): String {
        return "PerformLockAction(version=${version})"
    }
}
