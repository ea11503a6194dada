/*
 * Produces the message named by action for a list of authorizations, with one device entry per
 * authorization. Each entry copies identifiers, display name, location and the remote flag from
 * its authorization. It then adds lockActions, chosen by the Authorization2 variant that create
 * returns, by knob state or rotation, and by the version field. For knob-based variants, a version
 * above 3 gives three or four actions and any lower version gives two. content and payload rebuild
 * everything on each read and share no state beyond the constructor values.
 */
package io.obdavia

import com.google.gson.JsonElement
import com.google.gson.JsonObject

import com.google.gson.JsonArray

/**
 * Builds the "setNukiDevices" payload in two shapes: a JSON array for content and plain lists
 * and maps for payload. Both walk authorizations in order and must emit the same keys, except
 * that only the JSON form carries "remoteChannel".
 */
class SetNukiDevicesMessage(
     val authorizations: List<Authorization>,
     val version: Int = 4
) : OutgoingMessage() {

    /**
     * Builds a new JsonArray on every read, with one object per authorization in list order; an
     * empty authorizations list yields an empty array.
     */
    override val content: JsonElement get() {
        val jsonArray = JsonArray()
        for (authorization in authorizations) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("nukiId", authorization.nukiId)
            jsonObject.addProperty("boxId", authorization.lockType())
            jsonObject.addProperty("deviceType", authorization.getDeviceType())
            // A null MAC address is written as an empty string, so the mac key is present in every
            // entry.
            jsonObject.addProperty("mac", authorization.macAddress ?: "")
            jsonObject.addProperty("displayName", authorization.getLocalNameOrNameIfNull())
            jsonObject.addProperty("remoteAllowed", authorization.isValidPin())
            // A new RemoteChannelMapper is created for each entry to turn the authorization's
            // channel preference into the written value.
            jsonObject.addProperty("remoteChannel", RemoteChannelMapper().map(authorization.getChannelPreference()))
            jsonObject.addProperty("latitude", authorization.getLatitude())
            jsonObject.addProperty("longitude", authorization.getLongitude())
            // Created per authorization, so lock actions never carry over from one entry to the
            // next.
            val lockActions = JsonArray()
            // The lockActions list depends on the Authorization2 variant and, for knob-style
            // variants, on the knob state. It is written for every entry, and any unmatched case leaves
            // it empty rather than omitting it.
            when (Authorization2.create(authorization)) {
                is Authorization2.TimedBaseAuthorization -> {
                    // All five action objects are built up front, each carrying a single
                    // lockActionType, but the knob state below decides which of them are added and
                    // in what order.
                    val lockAction1 = JsonObject()
                    val lockAction3 = JsonObject()
                    val lockAction2 = JsonObject()
                    val lockAction4 = JsonObject()
                    val lockAction5 = JsonObject()
                    lockAction2.addProperty("lockActionType", 2)
                    lockAction3.addProperty("lockActionType", 3)
                    lockAction1.addProperty("lockActionType", 1)
                    lockAction4.addProperty("lockActionType", 4)
                    lockAction5.addProperty("lockActionType", 5)

                    // Example: knob state KNOB with version 4 gives types [3, 2, 1, 5], and the
                    // same state with version 3 gives [3, 2].
                    when (authorization.knobState) {
                        KnobState.KNOB, KnobState.LIFT_UP_HANDLE_KNOB -> {
                            // version defaults to 4, so the longer lists are the default; any
                            // version of 3 or lower keeps only the first two actions of each
                            // ordering.
                            if (version > 3) {
                                lockActions.add(lockAction3)
                                lockActions.add(lockAction2)
                                lockActions.add(lockAction1)
                                lockActions.add(lockAction5)
                            } else {
                                lockActions.add(lockAction3)
                                lockActions.add(lockAction2)
                            }
                        }
                        // Lever states put type 1 first: [1, 2, 3, 4] above version 3, otherwise
                        // [1, 2].
                        KnobState.LEVER, KnobState.LIFT_UP_HANDLE_LEVER -> {
                            if (version > 3) {
                                lockActions.add(lockAction1)
                                lockActions.add(lockAction2)
                                lockActions.add(lockAction3)
                                lockActions.add(lockAction4)
                            } else {
                                lockActions.add(lockAction1)
                                lockActions.add(lockAction2)
                            }
                        }
                        // Both deadbolt states leave out type 3: [1, 2, 4] above version 3,
                        // otherwise [1, 2].
                        KnobState.NORDIC_DEADBOLT, KnobState.US_DEADBOLT -> {
                            if (version > 3) {
                                lockActions.add(lockAction1)
                                lockActions.add(lockAction2)
                                lockActions.add(lockAction4)
                            } else {
                                lockActions.add(lockAction1)
                                lockActions.add(lockAction2)
                            }
                        }
                        else -> {}
                    }
                }

                is Authorization2.ModernAuthorization -> {
                    val lockAction1 = JsonObject()
                    val lockAction3 = JsonObject()
                    val lockAction2 = JsonObject()
                    val lockAction4 = JsonObject()
                    val lockAction5 = JsonObject()
                    lockAction2.addProperty("lockActionType", 2)
                    lockAction3.addProperty("lockActionType", 3)
                    lockAction1.addProperty("lockActionType", 1)
                    lockAction4.addProperty("lockActionType", 4)
                    lockAction5.addProperty("lockActionType", 5)

                    // Unlike the timed branch, only the plain KNOB and LEVER states are matched
                    // here, so lift-up handle and deadbolt states leave lockActions empty for this
                    // variant.
                    when (authorization.knobState) {
                        KnobState.KNOB -> {
                            if (version > 3) {
                                lockActions.add(lockAction3)
                                lockActions.add(lockAction2)
                                lockActions.add(lockAction1)
                                lockActions.add(lockAction5)
                            } else {
                                lockActions.add(lockAction3)
                                lockActions.add(lockAction2)
                            }
                        }
                        KnobState.LEVER -> {
                            if (version > 3) {
                                lockActions.add(lockAction1)
                                lockActions.add(lockAction2)
                                lockActions.add(lockAction3)
                                lockActions.add(lockAction4)
                            } else {
                                lockActions.add(lockAction1)
                                lockActions.add(lockAction2)
                            }
                        }
                        else -> {}
                    }
                }

                is Authorization2.LockAuthorization -> {
                    val lockAction1 = JsonObject()
                    lockAction1.addProperty("lockActionType", 1)
                    val lockAction3 = JsonObject()
                    lockAction3.addProperty("lockActionType", 3)
                    // Rotation 0 yields only type 3, rotation 2 only type 1, and any other value,
                    // such as 1, yields both.
                    when (authorization.rotation()) {
                        0 -> lockActions.add(lockAction3)
                        2 -> lockActions.add(lockAction1)
                        else -> {
                            lockActions.add(lockAction3)
                            lockActions.add(lockAction1)
                        }
                    }
                }

                is Authorization2.ConfigurableAuthorization -> {
                    // This variant always gets a single type 1 action, independent of knob state
                    // and version.
                    val lockAction1 = JsonObject()
                    lockAction1.addProperty("lockActionType", 1)
                    lockActions.add(lockAction1)
                }

                else -> {}
            }
            jsonObject.add("lockActions", lockActions)
            jsonArray.add(jsonObject)
        }
        return jsonArray
    }

    /**
     * A fixed name for this message type, independent of the authorizations and version.
     */
    override val action: String get() {
        return "setNukiDevices"
    }

    /**
     * This mirrors content for consumers that take plain collections. Any change to keys or
     * lock-action rules has to be made in both methods.
     */
    override val payload: Any get() {
        // Builds a fresh list of HashMaps on every read, one per authorization in list order.
        // Because HashMap keeps no insertion order, the key order inside each device map is
        // unspecified.
        val devices = mutableListOf<Any>()
        for (authorization in authorizations) {
            val device = HashMap<String, Any>()
            device["nukiId"] = authorization.nukiId
            device["boxId"] = authorization.lockType()
            device["deviceType"] = authorization.getDeviceType()
            // Same empty-string fallback for a missing MAC address as in content.
            device["mac"] = authorization.macAddress ?: ""
            device["displayName"] = authorization.getLocalNameOrNameIfNull()
            device["remoteAllowed"] = authorization.isValidPin()
            device["latitude"] = authorization.getLatitude()
            device["longitude"] = authorization.getLongitude()
            // Each lock action is a single-entry map from lockActionType to its number, the map
            // form of the JSON objects built in content.
            val lockActions = mutableListOf<HashMap<String, Int>>()
                // Authorization2.create is called here separately from content, so each read
                // classifies every authorization on its own.
                when (Authorization2.create(authorization)) {
                    is Authorization2.TimedBaseAuthorization -> {
                        val lockAction1 = hashMapOf("lockActionType" to 1)
                        val lockAction3 = hashMapOf("lockActionType" to 3)
                        val lockAction2 = hashMapOf("lockActionType" to 2)
                        val lockAction4 = hashMapOf("lockActionType" to 4)
                        val lockAction5 = hashMapOf("lockActionType" to 5)

                        // Same knob-state table as the timed branch in content: for example,
                        // LIFT_UP_HANDLE_LEVER at version 4 gives [1, 2, 3, 4].
                        when (authorization.knobState) {
                            KnobState.KNOB, KnobState.LIFT_UP_HANDLE_KNOB -> {
                                if (version > 3) {
                                    lockActions.add(lockAction3)
                                    lockActions.add(lockAction2)
                                    lockActions.add(lockAction1)
                                    lockActions.add(lockAction5)
                                } else {
                                    lockActions.add(lockAction3)
                                    lockActions.add(lockAction2)
                                }
                            }
                            KnobState.LEVER, KnobState.LIFT_UP_HANDLE_LEVER -> {
                                if (version > 3) {
                                    lockActions.add(lockAction1)
                                    lockActions.add(lockAction2)
                                    lockActions.add(lockAction3)
                                    lockActions.add(lockAction4)
                                } else {
                                    lockActions.add(lockAction1)
                                    lockActions.add(lockAction2)
                                }
                            }
                            KnobState.NORDIC_DEADBOLT, KnobState.US_DEADBOLT -> {
                                if (version > 3) {
                                    lockActions.add(lockAction1)
                                    lockActions.add(lockAction2)
                                    lockActions.add(lockAction4)
                                } else {
                                    lockActions.add(lockAction1)
                                    lockActions.add(lockAction2)
                                }
                            }
                            else -> {}
                        }
                    }
                    is Authorization2.ModernAuthorization -> {
                        val lockAction1 = hashMapOf("lockActionType" to 1)
                        val lockAction3 = hashMapOf("lockActionType" to 3)
                        val lockAction2 = hashMapOf("lockActionType" to 2)
                        val lockAction4 = hashMapOf("lockActionType" to 4)
                        val lockAction5 = hashMapOf("lockActionType" to 5)

                        // The if/else-if covers only KNOB and LEVER, so any other knob state
                        // leaves the list empty, as the else branch does in content.
                        if (authorization.knobState == KnobState.KNOB) {
                            if (version > 3) {
                                lockActions.add(lockAction3)
                                lockActions.add(lockAction2)
                                lockActions.add(lockAction1)
                                lockActions.add(lockAction5)
                            } else {
                                lockActions.add(lockAction3)
                                lockActions.add(lockAction2)
                            }
                        } else if (authorization.knobState == KnobState.LEVER) {
                            if (version > 3) {
                                lockActions.add(lockAction1)
                                lockActions.add(lockAction2)
                                lockActions.add(lockAction3)
                                lockActions.add(lockAction4)
                            } else {
                                lockActions.add(lockAction1)
                                lockActions.add(lockAction2)
                            }
                        }
                    }
                    is Authorization2.LockAuthorization -> {
                        val lockAction1 = hashMapOf("lockActionType" to 1)
                        val lockAction3 = hashMapOf("lockActionType" to 3)
                        // Rotation 0 gives only type 3, rotation 2 only type 1, and any other
                        // value gives both.
                        when (authorization.rotation()) {
                            0 -> lockActions.add(lockAction3)
                            2 -> lockActions.add(lockAction1)
                            else -> {
                                lockActions.add(lockAction1)
                                lockActions.add(lockAction3)
                            }
                        }
                    }
                    is Authorization2.ConfigurableAuthorization -> {
                        // Always one type 1 action for this variant, whatever the knob state or
                        // version.
                        lockActions.add(hashMapOf("lockActionType" to 1))
                    }
                    else -> {}
                }
            // Stored even when empty, so every device map has a lockActions key.
            device["lockActions"] = lockActions
            devices.add(device)
        }
        return devices
    }

    /**
     * Returns fixed text that includes no authorization data, so printing the message shows no
     * device details.
     */
    override fun toString(): String {
        return "SetNukiDevicesMessage(version=4)"
    }
}
