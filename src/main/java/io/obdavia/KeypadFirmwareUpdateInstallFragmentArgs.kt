/*
 * Carries the navigation argument origin for the keypad firmware install screen and rebuilds it
 * from a Bundle.
 */
package io.obdavia

import androidx.navigation.NavArgs

import android.os.Bundle

data class KeypadFirmwareUpdateInstallFragmentArgs(
    val origin: String = "io.obdavia.keypad.fragment.KeypadFirmwareUpdateInitialFragment\$originDefault"
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): KeypadFirmwareUpdateInstallFragmentArgs {
            // fromBundle uses this class's loader for the bundle. An absent "origin" key falls
            // back to the constructor's default, while a key present with a null value throws
            // IllegalArgumentException.
            bundle.classLoader = KeypadFirmwareUpdateInstallFragmentArgs::class.java.classLoader
            val __origin : String?
            if (bundle.containsKey("origin")) {
                __origin = bundle.getString("origin")
                if (__origin == null) {
                    throw IllegalArgumentException("Argument \"origin\" is marked as non-null but was passed a null value.")
                }
            } else {
                __origin = "io.obdavia.keypad.fragment.KeypadFirmwareUpdateInitialFragment\$originDefault"
            }
            return KeypadFirmwareUpdateInstallFragmentArgs(__origin)
        }
    }
}
