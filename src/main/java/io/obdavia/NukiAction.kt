package io.obdavia

import org.json.JSONObject

/**
 * Base class for the Nuki actions, created from JSON or from a map by their "action" key.
 */
abstract class NukiAction {
    abstract val action: String
    var version: Int = 0

    companion object {
        /**
         * Parse JSON string into appropriate NukiAction subclass
         *
         * @param jsonString JSON representation of the action
         * @return Typed NukiAction instance, or null if the action is unknown or cannot be parsed
         */
        fun fromJson(jsonString: String): NukiAction? {
            // Any exception while parsing, including a missing or mistyped "action" or "version"
            // field, ends up as a null result, so callers cannot tell an unknown action from a
            // malformed one.
            return try {
                val json = JSONObject(jsonString) ?: return null
                // Keys are matched exactly and case-sensitively; GetNukiDevicesAction takes no
                // payload, so only its version is read from the JSON.
                when (json.getString("action")) {
                    "isDeviceNearby" -> IsDeviceNearbyMessage(json).apply { version = json.getInt("version") }
                    "getNukiDevices" -> GetNukiDevicesAction().apply { version = json.getInt("version") }
                    "confirmNukiAuthData" -> ConfirmNukiAuthDataMessage(json).apply { version = json.getInt("version") }
                    "performLockAction" -> PerformLockAction(json).apply { version = json.getInt("version") }
                    "getDeviceStatus" -> GetDeviceStatusMessage(json).apply { version = json.getInt("version") }
                    "setToken" -> SetTokenAction(json).apply { version = json.getInt("version") }
                    else -> null
                }
            } catch (e: Exception) {
                null
            }
        }

        /**
         * Builds the matching NukiAction subclass from a map, or returns null if the action is unknown
         * or the map cannot be read.
         */
        fun fromMap(map: Map<*, *>): NukiAction? {
            return try {
                // A missing "action" key or a non-String value makes the cast throw, which the
                // catch below turns into null.
                when (map["action"] as String) {
                    "isDeviceNearby" -> IsDeviceNearbyMessage(map).apply { version = map["version"] as Int }
                    "getNukiDevices" -> GetNukiDevicesAction().apply { version = map["version"] as Int }
                    "confirmNukiAuthData" -> ConfirmNukiAuthDataMessage(map).apply { version = map["version"] as Int }
                    "performLockAction" -> PerformLockAction(map).apply { version = map["version"] as Int }
                    "getDeviceStatus" -> GetDeviceStatusMessage(map).apply { version = map["version"] as Int }
                    "setToken" -> SetTokenAction(map).apply { version = map["version"] as Int }
                    else -> null
                }
            } catch (e: Exception) {
                null
            }
        }
    }
}
