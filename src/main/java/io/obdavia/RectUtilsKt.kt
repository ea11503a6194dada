/*
 * Converts positions and sizes into integer rectangles, either by adding a size to a top-left
 * offset or by rounding each edge of a float Rect.
 */
package io.obdavia

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize

fun rectFromOffsetAndSize(offset: IntOffset, size: IntSize): IntRect {
    return IntRect(
        left = offset.x,
        top = offset.y,
        right = offset.x + size.width,
        bottom = offset.y + size.height
    )
}

fun Rect.roundToIntRect(): IntRect {
    return IntRect(
        left = Math.round(this.left),
        top = Math.round(this.top),
        right = Math.round(this.right),
        bottom = Math.round(this.bottom)
    )
}
