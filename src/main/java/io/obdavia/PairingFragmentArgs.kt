package io.obdavia

import android.os.Bundle

import androidx.navigation.NavArgs

/**
 * The bridge's opener pairing step's arguments: the opener's nuki id ("nuki_id", required), as the
 * device list puts it.
 */
class PairingFragmentArgs(
    val deviceId: Int
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PairingFragmentArgs {
            bundle.classLoader = PairingFragmentArgs::class.java.classLoader
            require(bundle.containsKey("nuki_id")) { "Required argument \"nuki_id\" is missing" }
            return PairingFragmentArgs(bundle.getInt("nuki_id"))
        }
    }
}
