package io.obdavia

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The Guarantee+ success screen's argument: whether the purchase covered a single device
 * ("isSingleDevice", false when not given).
 */
data class GuaranteePlusSuccessFragmentArgs(
    val isSingleDevice: Boolean = false
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): GuaranteePlusSuccessFragmentArgs {
            bundle.classLoader = GuaranteePlusSuccessFragmentArgs::class.java.classLoader
            return GuaranteePlusSuccessFragmentArgs(bundle.getBoolean("isSingleDevice", false))
        }
    }
}
