/*
 * Measures the child at the incoming constraints and builds anchors and a target value from the
 * measured size and constraints. It pushes those into the shared drag state. The child is then
 * placed, moved along a single axis by an offset that it reads back from that state. Lookahead
 * passes compute anchors only on their first run.
 */
package io.obdavia

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.node.LayoutModifierNode
import androidx.compose.ui.unit.IntSize

import kotlin.math.roundToInt

internal class AnchoredLayoutModifier<T>(
    var state: AnchoredDraggableState<T>,
    var anchors: (IntSize, Constraints) -> Pair<DraggableAnchors<T>, T>,
    var orientation: Orientation
) : LayoutModifierNode, Modifier.Node() {

    /**
     * Set by the first lookahead pass so that later lookahead passes skip rebuilding anchors; only
     * onReset clears it.
     */
    private var measuredOnce = false

    override fun MeasureScope.measure(measurable: Measurable, constraints: Constraints): MeasureResult {
        val placeable = measurable.measure(constraints)
        // Anchors are recalculated on every regular pass, but only once during lookahead.
        if (!isLookingAhead || !measuredOnce) {
            val size = IntSize(placeable.width, placeable.height)
            val newAnchors = anchors(size, constraints)
            state.updateAnchors(newAnchors.first, newAnchors.second)
        }
        // Stays true once any lookahead pass has run; regular passes leave it unchanged.
        measuredOnce = measuredOnce || isLookingAhead
        return layout(placeable.width, placeable.height) {
            // Lookahead placement uses the anchors' positionOf applied to state.x(), while regular
            // placement uses state.A().
            val offset = if (this@measure.isLookingAhead) {
                state.anchors.positionOf(state.x())
            } else {
                state.A()
            }
            // Only the axis matching orientation gets the offset; for example, Vertical with an
            // offset of 12.6 places the child at (0, 13).
            val xOffset = if (orientation == Orientation.Horizontal) offset else 0f
            val yOffset = if (orientation == Orientation.Vertical) offset else 0f
            placeable.placeRelative(xOffset.roundToInt(), yOffset.roundToInt())
        }
    }

    /**
     * Lets a reused node rebuild its anchors on its next lookahead pass.
     */
    override fun onReset() {
        measuredOnce = false
    }
}
