package io.obdavia

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The door sensor's firmware download and transfer step's argument: the flow it was started from
 * ("flow", for example UPGRADE_FIRMWARE), or null when none was given.
 */
data class FirmwareDownloadAndTransferFragmentArgs(
    val flow: String? = null
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FirmwareDownloadAndTransferFragmentArgs {
            bundle.classLoader = FirmwareDownloadAndTransferFragmentArgs::class.java.classLoader
            return FirmwareDownloadAndTransferFragmentArgs(bundle.getString("flow"))
        }
    }
}
