package io.obdavia

import org.json.JSONObject

/**
 * A watch's "setToken" action: the token the watch uses for later requests.
 */
class SetTokenAction(val token: String) : NukiAction() {
    override val action: String = "setToken"

    constructor(json: JSONObject) : this(json.getString("token"))

    constructor(map: Map<*, *>) : this(map["token"] as String)

    override fun toString(): String = "SetTokenAction(version=$version)"
}
