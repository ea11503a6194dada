/*
 * Supplies a Compose Placeable with a fixed measured size. It reports no alignment lines and does
 * nothing when placed.
 */
package io.obdavia

import androidx.compose.ui.layout.AlignmentLine
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

import androidx.compose.ui.graphics.GraphicsLayerScope

class FixedSizePlaceable(width: Int, height: Int) : Placeable() {
    init {
        measuredSize = IntSize(width, height)
    }

    /**
     * Integer.MIN_VALUE is the value of AlignmentLine.Unspecified, so every alignment line reads
     * as absent.
     */
    override fun get(alignmentLine: AlignmentLine): Int = Integer.MIN_VALUE

    /**
     * Placement is ignored: no position is stored and layerBlock is never run.
     */
    override fun placeAt(
        position: IntOffset,
        zIndex: Float,
        layerBlock: (GraphicsLayerScope.() -> Unit)?
    ) {
    }
}
