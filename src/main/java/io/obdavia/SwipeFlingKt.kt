/*
 * Turns a fling velocity into one of three TW0.a results, chosen by threshold and sign.
 */
package io.obdavia

import androidx.compose.ui.unit.Density
import kotlin.math.abs

fun Density.flingDirection(velocity: Float): Int {
    // Speeds below AH3.k(), converted to pixels for this density, count as no fling.
    return if (abs(velocity) < AH3.k().toPx()) {
        TW0.a.a()
    } else if (velocity > 0f) {
        TW0.a.b()
    } else {
        TW0.a.c()
    }
}
