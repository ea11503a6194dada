/*
 * Builds the getDeviceStatus action from either a decoded map or a JSON object, reading fields
 * under content.
 */
package io.obdavia

import org.json.JSONObject

class GetDeviceStatusMessage : NukiAction {
    var transactionId: Int = 0
        private set
    var nukiId: Int = 0
        private set

    constructor(map: Map<*, *>) : super() {
        // The map form reads only nukiId, so transactionId stays 0; a missing content or nukiId
        // makes the casts throw.
        val content = map["content"] as Map<*, *>
        nukiId = content["nukiId"] as Int
    }

    constructor(jsonObject: JSONObject) : super() {
        val content = jsonObject.getJSONObject("content")
        // optInt gives 0 when transactionId is absent; getInt throws JSONException.
        transactionId = content.optInt("transactionId")
        nukiId = content.getInt("nukiId")
    }

    override val action: String
        get() = "getDeviceStatus"

    override fun toString(): String {
        return "GetDeviceStatusMessage(version=${version})"
    }
}
