package io.obdavia

import android.os.Bundle

import androidx.navigation.NavArgs

/** The Wi-Fi scan step's argument: whether the scan repeats (default false). */
class BridgeWifiScanFragmentArgs(
    val repeat: Boolean = false
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle?): BridgeWifiScanFragmentArgs {
            bundle?.classLoader = BridgeWifiScanFragmentArgs::class.java.classLoader
            return BridgeWifiScanFragmentArgs(bundle?.getBoolean("repeat", false) ?: false)
        }
    }
}
