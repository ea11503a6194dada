/*
 * Navigation arguments for the fingerprint enrollment screen, holding only whether another
 * fingerprint is being added; fromBundle rebuilds them from a Bundle under the "add_another" key.
 */
package io.obdavia

import androidx.navigation.NavArgs

import android.os.Bundle

data class KeypadFingerprintEnrollmentFragmentArgs(
    val addAnother: Boolean = false
) : NavArgs {

    @Suppress("DEPRECATION")
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): KeypadFingerprintEnrollmentFragmentArgs {
            // Sets the bundle's class loader to this class's loader before any values are read.
            bundle.classLoader = KeypadFingerprintEnrollmentFragmentArgs::class.java.classLoader
            val __addAnother : Boolean
            // A missing key falls back to false, the same as the constructor default.
            if (bundle.containsKey("add_another")) {
                __addAnother = bundle.getBoolean("add_another")
            } else {
                __addAnother = false
            }
            return KeypadFingerprintEnrollmentFragmentArgs(__addAnother)
        }
    }
}
