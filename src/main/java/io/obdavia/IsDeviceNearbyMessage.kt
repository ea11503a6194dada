/*
 * Parses an isDeviceNearby action from JSON or from a map, reading the ids from its content
 * object.
 */
package io.obdavia

import org.json.JSONException
import org.json.JSONObject

class IsDeviceNearbyMessage: NukiAction {

    override val action get() = "isDeviceNearby"

    var transactionId: Int = 0
        private set
    var deviceId: Int = 0
        private set

    @Throws(JSONException::class)
    constructor(jsonObject: JSONObject):super(){
        jsonObject.getJSONObject("content").apply {
            transactionId = getInt("transactionId")
            deviceId = getInt("nukiId")
        }
    }

    /**
     * Reads only nukiId, so transactionId stays 0; throws if content is missing, is not a map, or
     * if nukiId is not an Int.
     */
    constructor(map: Map<*, *>):super(){
        (map["content"] as Map<*,*>)["nukiId"].let { it as Int }.also {
            deviceId = it
        }
    }

    override fun toString(): String {
        return "IsDeviceNearbyMessage(version=$version)"
    }
}
