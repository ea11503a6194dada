package io.obdavia

import androidx.work.Logger

/**
 * Log tag of the battery-not-low tracker.
 */
object BatteryNotLowTrackerTag {
    /**
     * Exposed as a static getter so Java callers can read it without going through the object
     * instance.
     */
    @JvmStatic
    val tag: String = Logger.tagWithPrefix("BatteryNotLowTracker")
}
