package io.obdavia

import androidx.compose.animation.core.tween

/**
 *
 * these are just small collection of units functions
 * to define common slide transitions quick
 *
 */

object SlideTransitions {

    /**
     * Slides in over 200 ms, starting from the negated offset.
     */
    fun slideInFromStart(): androidx.compose.animation.EnterTransition =
        androidx.compose.animation.slideInHorizontally(
            tween(
                durationMillis = 200,
                easing = Easings.standardEasing()
            ),
            { -it }
        )

    /**
     * Slides in over 200 ms, starting from the positive offset.
     */
    fun slideInFromEnd(): androidx.compose.animation.EnterTransition =
        androidx.compose.animation.slideInHorizontally(
            tween(
                durationMillis = 200,
                easing = Easings.standardEasing()
            ),
            { it }
        )

    /**
     * Slides out over 200 ms, ending at the negated offset.
     */
    fun slideOutToStart(): androidx.compose.animation.ExitTransition =
        androidx.compose.animation.slideOutHorizontally(
            tween(
                durationMillis = 200,
                easing = Easings.standardEasing()
            ),
            { -it }
        )

    /**
     * Slides out over 200 ms, ending at the positive offset.
     */
    fun slideOutToEnd(): androidx.compose.animation.ExitTransition =
        androidx.compose.animation.slideOutHorizontally(
            tween(
                durationMillis = 200,
                easing = Easings.standardEasing()
            ),
            { it }
        )
}
