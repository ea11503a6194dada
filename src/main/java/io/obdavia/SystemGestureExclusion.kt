package io.obdavia

import android.graphics.Rect
import android.view.View

/**
 * Simplest strategy - just exclude the full screen from system gestures (going back, opening drawers/panels, etc)
 */
internal class SystemGestureExclusion : GestureExclusionBase() {
  override fun applyGestureExclusion(composeView: View, width: Int, height: Int) {
    // A single rect spanning the view from its origin to width by height, so no edge swipe
    // anywhere on the view reaches the system.
    composeView.systemGestureExclusionRects = listOf(Rect(0, 0, width, height))
  }
}
