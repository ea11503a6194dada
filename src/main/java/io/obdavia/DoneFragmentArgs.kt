package io.obdavia

import android.os.Bundle

import androidx.navigation.NavArgs

/**
 * The bridge order-free done step's arguments, as the order-free step puts them: the door's nuki
 * id ("nuki_id", required) and the bac code ("bac").
 */
class DoneFragmentArgs(
    val nukiId: Int,
    val bac: String?
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DoneFragmentArgs {
            bundle.classLoader = DoneFragmentArgs::class.java.classLoader
            require(bundle.containsKey("nuki_id")) { "Required argument \"nuki_id\" is missing" }
            return DoneFragmentArgs(bundle.getInt("nuki_id"), bundle.getString("bac"))
        }
    }
}
