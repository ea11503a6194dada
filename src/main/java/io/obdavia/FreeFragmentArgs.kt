package io.obdavia

import android.os.Bundle

import androidx.navigation.NavArgs

/** The bridge order-free step's argument: the door's nuki id ("nuki_id", required). */
class FreeFragmentArgs(
    val nukiId: Int
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FreeFragmentArgs {
            bundle.classLoader = FreeFragmentArgs::class.java.classLoader
            require(bundle.containsKey("nuki_id")) { "Required argument \"nuki_id\" is missing" }
            return FreeFragmentArgs(bundle.getInt("nuki_id"))
        }
    }
}
