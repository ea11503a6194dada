/*
 * Tells whether the device manufacturer name contains samsung, ignoring case.
 */
package io.obdavia

import android.os.Build

object SamsungDeviceCheck {
    fun isSamsung(): Boolean {
        val manufacturer = Build.MANUFACTURER
        return manufacturer.contains("samsung", ignoreCase = true)
    }
}
