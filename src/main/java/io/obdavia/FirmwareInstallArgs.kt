package io.obdavia

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The door sensor's firmware install step's argument: the kind of flow it runs in ("type", for example
 * UPGRADE_FIRMWARE), or null when none was given.
 */
data class FirmwareInstallArgs(
    val type: String? = null
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FirmwareInstallArgs {
            bundle.classLoader = FirmwareInstallArgs::class.java.classLoader
            return FirmwareInstallArgs(bundle.getString("type"))
        }
    }
}
