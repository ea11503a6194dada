package io.obdavia

object BatteryChargeTracker {

    /**
     * Tag built through the shared logging prefix helper.
     */
    val TAG: String = LogFacade.tagWithPrefix("BatteryChrgTracker")
}
