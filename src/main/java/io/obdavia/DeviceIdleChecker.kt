/*
 * Reads the device-idle (Doze) state from a PowerManager that the caller supplies.
 */
package io.obdavia

import android.os.PowerManager

object DeviceIdleChecker {
    fun isIdleMode(pm: PowerManager): Boolean {
        return pm.isDeviceIdleMode
    }
}
