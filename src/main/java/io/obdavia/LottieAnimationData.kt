package io.obdavia

import androidx.annotation.RawRes

/**
 * A Lottie animation to play: its raw resource, the frames to play (all when not given), whether
 * it loops and how fast it runs.
 */
data class LottieAnimationData(
    val minFrame: Int? = null,
    val maxFrame: Int? = null,
    val loop: Boolean = false,
    val speed: Float = 1f,
    @RawRes val rawRes: Int = 0,
    /** The share of the screen's width and height (in percent) the animation takes; all the room there is when not given. */
    val percentFromScreenWidth: Int? = null,
    val percentFromScreenHeight: Int? = null,
) : FlowComponent()
