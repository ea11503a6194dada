package io.obdavia

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The smart lock's restore-configuration screens' argument: the smart lock's nuki id ("nukiId", required).
 */
data class SmartlockRestoreConfigFragmentArgs(
    val nukiId: Int
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SmartlockRestoreConfigFragmentArgs {
            bundle.classLoader = SmartlockRestoreConfigFragmentArgs::class.java.classLoader
            require(bundle.containsKey("nukiId")) { "Required argument \"nukiId\" is missing" }
            return SmartlockRestoreConfigFragmentArgs(bundle.getInt("nukiId"))
        }
    }
}
