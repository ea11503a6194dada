/*
 * Measures the child without limit along the scroll axis, clips its own size to the incoming
 * constraints and shifts the child by the scroll value. Measuring writes the overflow and viewport
 * size into the ScrollState, so placement clamps the scroll against the range just computed.
 * Intrinsic queries lift the scroll-axis limit in the same way.
 */
package io.obdavia

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.IntrinsicMeasurable
import androidx.compose.ui.layout.IntrinsicMeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.node.LayoutModifierNode

import androidx.compose.foundation.ScrollState

internal class ScrollingLayoutModifier(
    var scrollerState: ScrollState,
    var isReversed: Boolean,
    var isVertical: Boolean,
) : Modifier.Node(), LayoutModifierNode {
    override fun LayoutScope.measure(
        measurable: Measurable,
        constraints: Constraints,
    ): MeasureResult {
        checkScrollableContainerConstraints(
            constraints,
            if (isVertical) Orientation.Vertical else Orientation.Horizontal,
        )

        // Only the scroll axis is unbounded; the cross axis keeps the incoming maximum.
        val childMaxHeight = if (isVertical) Int.MAX_VALUE else constraints.maxHeight
        val childScrollerPlaceable = measurable.measure(
            constraints.copy(
                maxWidth = if (isVertical) constraints.maxWidth else Int.MAX_VALUE,
                maxHeight = childMaxHeight,
            ),
        )

        val width = childScrollerPlaceable.width.coerceAtMost(constraints.maxWidth)
        val height = childScrollerPlaceable.height.coerceAtMost(constraints.maxHeight)

        // Overflow is the scroll range: a child 1500 tall under a 600 maximum gives height 600 and
        // scrollHeight 900.
        val scrollHeight = childScrollerPlaceable.height - height
        val scrollWidth = childScrollerPlaceable.width - width

        val side = if (isVertical) scrollHeight else scrollWidth

        scrollerState.maxValue = side
        scrollerState.viewportSize = if (isVertical) height else width

        return layout(width, height) {
            val scroll = scrollerState.value
            // Clamping keeps a stale value inside the range measured above.
            val scrollCoerced = scroll.coerceIn(0, side)
            // Normally scroll 300 shifts the child by -300. When reversed, scroll 0 with side 900
            // gives -900, showing the child's far end first.
            val absScroll = if (isReversed) scrollCoerced - side else -scrollCoerced
            withMotionFrameOfReferencePlacement(
                OffsetPlacement(
                    placeable = childScrollerPlaceable,
                    x = if (isVertical) 0 else absScroll,
                    y = if (isVertical) absScroll else 0,
                ),
            )
        }
    }

    /**
     * Each intrinsic query passes an unbounded size along the scroll axis, matching how the child
     * is measured.
     */
    override fun IntrinsicMeasureScope.maxIntrinsicHeight(measurable: IntrinsicMeasurable, width: Int): Int {
        return measurable.maxIntrinsicHeight(if (isVertical) width else Int.MAX_VALUE)
    }

    override fun IntrinsicMeasureScope.maxIntrinsicWidth(measurable: IntrinsicMeasurable, height: Int): Int {
        return measurable.maxIntrinsicWidth(if (isVertical) Int.MAX_VALUE else height)
    }

    override fun IntrinsicMeasureScope.minIntrinsicHeight(measurable: IntrinsicMeasurable, width: Int): Int {
        return measurable.minIntrinsicHeight(if (isVertical) width else Int.MAX_VALUE)
    }

    override fun IntrinsicMeasureScope.minIntrinsicWidth(measurable: IntrinsicMeasurable, height: Int): Int {
        return measurable.minIntrinsicWidth(if (isVertical) Int.MAX_VALUE else height)
    }
}
