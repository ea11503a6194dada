/*
 * Builds navigation arguments from a Bundle and requires an integer under "nuki_id", throwing
 * IllegalArgumentException if that key is absent.
 */
package io.obdavia

import androidx.navigation.NavArgs

import android.os.Bundle

data class BridgeSmartlockPairingFragmentArgs(
    val nukiId: Int
): NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BridgeSmartlockPairingFragmentArgs =
                BridgeSmartlockPairingFragmentArgs(
                        nukiId = bundle.run {
                            classLoader = BridgeSmartlockPairingFragmentArgs::class.java.classLoader
                            // The key is checked first because getInt returns 0 for a missing key,
                            // which a real id of 0 could not be told apart from.
                            if (containsKey("nuki_id")) {
                                getInt("nuki_id")
                            } else {
                                throw IllegalArgumentException("Required argument \"nuki_id\" is missing and does not have an android:defaultValue")
                            }
                        },
                )
    }
}
