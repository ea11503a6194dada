/*
 * Parses a confirmNukiAuthData action from either a JSON object or an already decoded map, and
 * collects the nukiId of each entry in its content array into nukiIds.
 */
package io.obdavia

import org.json.JSONObject

class ConfirmNukiAuthDataMessage : NukiAction {
    val nukiIds: MutableList<Int> = ArrayList()

    constructor(jsonObject: JSONObject) : super() {
        val content = jsonObject.getJSONArray("content")
        // Ids are kept in array order, and duplicates are kept too; a missing content or nukiId
        // key makes getJSONArray or getInt throw JSONException.
        for (i in 0..<content.length()) {
            val item = content.getJSONObject(i)
            nukiIds.add(item.getInt("nukiId"))
        }
    }

    override val action: String
        get() = "confirmNukiAuthData"

    constructor(map: Map<*, *>) : super() {
        val content = map["content"] as List<*>
        for (item in content) {
            // Each item must be a map whose nukiId is a Number, or the casts throw.
            nukiIds.add(((item as Map<*, *>)["nukiId"] as Number).toInt())
        }
    }

    override fun toString(): String {
        return "ConfirmNukiAuthDataMessage(version=${version})"
    }
}
