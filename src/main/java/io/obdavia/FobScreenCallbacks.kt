package io.obdavia

/** A fob screen that may take a back press itself before its host does. */
interface FobScreenCallbacks {
    /** @return true when the screen handled the back press */
    fun handleBackPressed(): Boolean
}
