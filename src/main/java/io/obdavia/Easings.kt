package io.obdavia

import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FastOutSlowInEasing

/** The easing curves the app's transitions use. */
object Easings {

    /** Material's standard easing: cubic-bezier(0.4, 0.0, 0.2, 1.0), quick to start and slow to settle. */
    fun standardEasing(): Easing = FastOutSlowInEasing
}
