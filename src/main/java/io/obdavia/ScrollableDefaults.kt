package io.obdavia

import androidx.compose.animation.rememberSplineBasedDecay
import androidx.compose.foundation.OverscrollEffect
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.rememberOverscrollEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.LayoutDirection

/**
 * Contains utilities for [Scrollable] modifier and scroll handling.
 */
public object ScrollableDefaults {
    /**
     * Create and return the fling behavior to be used by the layouts by default.
     */
    @Composable
    public fun flingBehavior(): FlingBehavior {
        val flingSpec = rememberSplineBasedDecay<Float>()
        // Keyed on the decay spec, so the fling behavior is rebuilt only when the spec changes.
        return remember(flingSpec) {
            DefaultFlingBehavior(flingSpec)
        }
    }

    /**
     * Create and return the [OverscrollEffect] to be used by the layouts by default.
     */
    @Composable
    public fun overscrollEffect(): OverscrollEffect {
        return rememberOverscrollEffect()
    }

    /**
     * Reverse the scroll direction depending on the [LayoutDirection] and the provided [Orientation].
     *
     * @param layoutDirection The current [LayoutDirection] to reverse according to
     * @param orientation The [Orientation] to check if we should reverse or no
     * @param reverseScrolling: If the scrolling is reversed or not
     *
     */
    public fun shouldReverse(layoutDirection: LayoutDirection, orientation: Orientation, reverseScrolling: Boolean): Boolean {
        val ltrDirect = !reverseScrolling
        val reverseRtl = reverseScrolling
        // Only horizontal scrolling in RTL takes reverseScrolling as is; every other case inverts
        // it. For example, LTR with reverseScrolling false gives true, while RTL horizontal with
        // false gives false.
        return if (layoutDirection == LayoutDirection.Rtl && orientation != Orientation.Vertical) {
            reverseRtl
        } else {
            ltrDirect
        }
    }
}
