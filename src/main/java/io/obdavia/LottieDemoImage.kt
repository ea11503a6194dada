package io.obdavia

/**
 * A demo page's picture taken from the demo animation: the frames from [minFrame] to [maxFrame]
 * (from the start or to the end where null), played once or, with [isLooping], over and over.
 */
data class LottieDemoImage(
    val minFrame: Int? = null,
    val maxFrame: Int? = null,
    val isLooping: Boolean = false,
) : FlowComponent()
