/*
 * Holds the single navigation argument origin and rebuilds it from a Bundle. fromBundle uses the
 * constructor's default string when the key is absent.
 */
package io.obdavia

import android.os.Bundle
import androidx.navigation.NavArgs

data class FobFirmwareUpdateCheckFragmentArgs(
    val origin: String = "io.obdavia.fob.firmware.FobFirmwareUpdateCheckFragment\$originDefault"
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FobFirmwareUpdateCheckFragmentArgs {
            bundle.setClassLoader(FobFirmwareUpdateCheckFragmentArgs::class.java.classLoader)
            val __origin : String?
            if (bundle.containsKey("origin")) {
                __origin = bundle.getString("origin")
                // A key that is present but holds null, or a value that is not a String (getString
                // then returns null), throws instead of falling back to the default.
                if (__origin == null) {
                    throw IllegalArgumentException("Argument \"origin\" is marked as non-null but was passed a null value.")
                }
            } else {
                __origin =
                    "io.obdavia.fob.firmware.FobFirmwareUpdateCheckFragment\$originDefault"
            }
            return FobFirmwareUpdateCheckFragmentArgs(__origin)
        }
    }
}
