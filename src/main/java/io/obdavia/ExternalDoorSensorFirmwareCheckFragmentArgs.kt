package io.obdavia

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The door sensor's firmware check step's argument: the flow it was started from ("flow", for example
 * UPGRADE_FIRMWARE), or null when none was given.
 */
data class ExternalDoorSensorFirmwareCheckFragmentArgs(
    val flow: String? = null
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ExternalDoorSensorFirmwareCheckFragmentArgs {
            bundle.classLoader = ExternalDoorSensorFirmwareCheckFragmentArgs::class.java.classLoader
            return ExternalDoorSensorFirmwareCheckFragmentArgs(bundle.getString("flow"))
        }
    }
}
