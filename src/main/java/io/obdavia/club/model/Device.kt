package io.obdavia.club.model

import android.os.Build

/**
 * The phone a club registration is sent from.
 */
data class Device(
    val manufacturer: String,
    val model: String,
    val osVersion: String
) {
    companion object {
        /** This phone, as Android's build information names it. */
        @JvmStatic
        fun current(): Device = Device(Build.MANUFACTURER ?: "", Build.MODEL ?: "", Build.VERSION.RELEASE ?: "")
    }
}
