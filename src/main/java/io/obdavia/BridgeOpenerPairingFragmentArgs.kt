/*
 * Holds the one required navigation argument for the pairing screen, the device id stored under
 * "nuki_id"; instances are equal and hash alike exactly when the ids match.
 */
package io.obdavia

import android.os.Bundle

import androidx.navigation.NavArgs

class BridgeOpenerPairingFragmentArgs(
    val nukiId: Int
) : NavArgs {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BridgeOpenerPairingFragmentArgs) return false
        if (nukiId != other.nukiId) return false
        return true
    }

    override fun hashCode(): Int {
        // The id serves directly as the hash, matching equals.
        return nukiId
    }

    override fun toString(): String {
        return "BridgeOpenerPairingFragmentArgs(nukiId=$nukiId)"
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BridgeOpenerPairingFragmentArgs {
            bundle.classLoader = BridgeOpenerPairingFragmentArgs::class.java.classLoader
            val __nukiId : Int
            // A missing key throws instead of falling back, because the argument has no default
            // value.
            if (bundle.containsKey("nuki_id")) {
                __nukiId = bundle.getInt("nuki_id")
            } else {
                throw IllegalArgumentException("Required argument \"nuki_id\" is missing and does not have an android:defaultValue")
            }
            return BridgeOpenerPairingFragmentArgs(__nukiId)
        }
    }
}
