/*
 * Holds three navigation arguments (an id, a security pin and a liftup flag) and rebuilds them
 * from a Bundle, where each absent key falls back to the same default the constructor uses.
 */
package io.obdavia.ui.fragment.keyturner

import android.os.Bundle
import androidx.navigation.NavArgs

data class KnobStateSettingFragmentArgs(
    val nukiId: Int = -1,
    val securityPin: Int = 0,
    val liftupSupported: Boolean = false
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): KnobStateSettingFragmentArgs {
            bundle.classLoader = KnobStateSettingFragmentArgs::class.java.classLoader
            val __nukiId : Int
            // A missing "nuki_id" gives -1 rather than 0, matching the constructor default; only
            // presence is checked, so a key stored with a non-int value makes getInt return 0.
            if (bundle.containsKey("nuki_id")) {
                __nukiId = bundle.getInt("nuki_id")
            } else {
                __nukiId = -1
            }
            val __securityPin : Int
            if (bundle.containsKey("security_pin")) {
                __securityPin = bundle.getInt("security_pin")
            } else {
                __securityPin = 0
            }
            val __liftupSupported : Boolean
            if (bundle.containsKey("liftup_supported")) {
                __liftupSupported = bundle.getBoolean("liftup_supported")
            } else {
                __liftupSupported = false
            }
            return KnobStateSettingFragmentArgs(__nukiId, __securityPin, __liftupSupported)
        }
    }
}
