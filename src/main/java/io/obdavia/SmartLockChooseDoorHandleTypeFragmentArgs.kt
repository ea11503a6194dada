/*
 * Navigation arguments with one flag, liftUpHandleSupported, which defaults to false.
 */
package io.obdavia

import androidx.navigation.NavArgs

import android.os.Bundle

data class SmartLockChooseDoorHandleTypeFragmentArgs(
        val liftUpHandleSupported: Boolean = false
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SmartLockChooseDoorHandleTypeFragmentArgs {
            bundle.setClassLoader(SmartLockChooseDoorHandleTypeFragmentArgs::class.java.classLoader)
            // A bundle without the liftUpHandleSupported key gives false, the same value as the
            // constructor default.
            return SmartLockChooseDoorHandleTypeFragmentArgs(
                    if (bundle.containsKey("liftUpHandleSupported")) bundle.getBoolean("liftUpHandleSupported") else false)
        }
    }
}
