package io.obdavia

/** The actions set for swiping a device left and right in the app. */
data class SwipeActions(
    val leftAction: Int,
    val rightAction: Int,
)
