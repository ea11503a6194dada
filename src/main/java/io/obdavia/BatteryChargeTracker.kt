/*
 * Holds only a log tag, built with the WorkManager logger's prefix.
 */
package io.obdavia

import androidx.work.Logger

object BatteryChargeTracker {

    val TAG: String = Logger.tagWithPrefix("BatteryChrgTracker")
}
