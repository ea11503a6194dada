package io.obdavia

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The web account's security pin dialog's argument: the length of the device's pin ("pinLength",
 * required), as the web screens put it.
 */
data class NukiWebSecurityPinDialogFragmentArgs(
    val pinLength: Int
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NukiWebSecurityPinDialogFragmentArgs {
            bundle.classLoader = NukiWebSecurityPinDialogFragmentArgs::class.java.classLoader
            require(bundle.containsKey("pinLength")) { "Required argument \"pinLength\" is missing" }
            return NukiWebSecurityPinDialogFragmentArgs(bundle.getInt("pinLength"))
        }
    }
}
