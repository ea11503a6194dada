/*
 * Turns a pointer event into an offset: it adds up the positions of all the event's changes and
 * multiplies the sum by minus 64dp in pixels.
 */
package io.obdavia

import androidx.compose.ui.geometry.Offset

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize

object EventOffsetCalculator : BoundsCalculator {
    override fun calculateBounds(
        density: Density,
        event: PointerEventData,
        bounds: IntSize
    ): Offset {
        // At density 2, 64dp is 128px, so one pointer at (1, 0) yields (-128, 0).
        var averagePosition = Offset.Zero
        event.changes.fastForEach {
            averagePosition += it.position
        }
        // Summed pointer positions, scaled by the negated pixel size of 64dp
        return averagePosition * -density.run { Dp(64f).toPx() }
    }
}
