/*
 * Holds the navigation arguments for sharing a keypad code and converts them to and from an
 * Android Bundle. toBundle writes each property under its own name. fromBundle reads the same keys
 * back, requiring code, nukiId and deviceType and falling back to -1 for securityPin, so the keys
 * in both methods must match.
 */
package io.obdavia

import androidx.navigation.NavArgs

import android.os.Bundle

data class ShareKeypadCodeFragmentArgs(
    val code: String,
    val nukiId: Int,
    val deviceType: Int,
    val securityPin: Int = -1,
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("code", this.code)
        result.putInt("nukiId", this.nukiId)
        result.putInt("deviceType", this.deviceType)
        // securityPin is written even when it is -1, so a round trip keeps the value unchanged.
        result.putInt("securityPin", this.securityPin)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ShareKeypadCodeFragmentArgs {
            // The class loader is set before any read so the bundle's contents are unparcelled
            // with this class's loader.
            bundle.classLoader = ShareKeypadCodeFragmentArgs::class.java.getClassLoader()
            if (!bundle.containsKey("code")) {
                throw IllegalArgumentException("Required argument \"code\" is missing and does not have an android:defaultValue")
            }

            // A key that is present but holds null still fails, because code cannot be null.
            val code = bundle.getString("code")
                ?: throw IllegalArgumentException("Argument \"code\" is marked as non-null but was passed a null value.")

            if (!bundle.containsKey("nukiId")) {
                throw IllegalArgumentException("Required argument \"nukiId\" is missing and does not have an android:defaultValue")
            }

            // The containsKey check must come first because getInt returns 0 for a missing key
            // without any error.
            val nukiId = bundle.getInt("nukiId")

            if (!bundle.containsKey("deviceType")) {
                throw IllegalArgumentException("Required argument \"deviceType\" is missing and does not have an android:defaultValue")
            }

            val deviceType = bundle.getInt("deviceType")

            val securityPin = if (bundle.containsKey("securityPin")) {
                bundle.getInt("securityPin")
            } else {
                -1
            }

            return ShareKeypadCodeFragmentArgs(code, nukiId, deviceType, securityPin)
        }
    }
}
