package io.obdavia

import android.os.Bundle

import androidx.navigation.NavArgs

/**
 * The arguments of the bridge's door and opener pairing steps: the nuki id of the device to pair
 * ("nuki_id", required), as the device list and the initial step put it.
 */
class PairingArgs(
    val authorizationId: Int
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PairingArgs {
            bundle.classLoader = PairingArgs::class.java.classLoader
            require(bundle.containsKey("nuki_id")) { "Required argument \"nuki_id\" is missing" }
            return PairingArgs(bundle.getInt("nuki_id"))
        }
    }
}
