package io.obdavia

/** A screen that handles the back press itself instead of leaving it to its activity. */
interface BackHandler {
    fun handleBackPress()
}
