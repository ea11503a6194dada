package io.obdavia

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
    fun slideInFromStart(): androidx.compose.animation.g =
        androidx.compose.animation.f.y(
            tween(
                durationMillis = 200,
                easing = Easings.standardEasing()
            ),
            { -it }
        )

    /**
     * Slides in over 200 ms, starting from the positive offset.
     */
    fun slideInFromEnd(): androidx.compose.animation.g =
        androidx.compose.animation.f.y(
            tween(
                durationMillis = 200,
                easing = Easings.standardEasing()
            ),
            { it }
        )

    /**
     * Slides out over 200 ms, ending at the negated offset.
     */
    fun slideOutToStart(): androidx.compose.animation.h =
        androidx.compose.animation.f.C(
            tween(
                durationMillis = 200,
                easing = Easings.standardEasing()
            ),
            { -it }
        )

    /**
     * Slides out over 200 ms, ending at the positive offset.
     */
    fun slideOutToEnd(): androidx.compose.animation.h =
        androidx.compose.animation.f.C(
            tween(
                durationMillis = 200,
                easing = Easings.standardEasing()
            ),
            { it }
        )
}
