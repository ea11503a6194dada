package io.obdavia

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The firmware update screen's arguments: the installed and the target firmware's version codes
 * ("installedVersionCode", "targetVersionCode", 0 when not given), and whether a calibration is needed
 * ("isCalibrationNeeded") or an update is available ("isUpdateAvailable"), false when not given.
 */
data class FirmwareUpdateFragmentArgs(
    val installedVersionCode: Int = 0,
    val targetVersionCode: Int = 0,
    val isCalibrationNeeded: Boolean = false,
    val isUpdateAvailable: Boolean = false
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FirmwareUpdateFragmentArgs {
            bundle.classLoader = FirmwareUpdateFragmentArgs::class.java.classLoader
            return FirmwareUpdateFragmentArgs(
                bundle.getInt("installedVersionCode", 0),
                bundle.getInt("targetVersionCode", 0),
                bundle.getBoolean("isCalibrationNeeded", false),
                bundle.getBoolean("isUpdateAvailable", false)
            )
        }
    }
}
