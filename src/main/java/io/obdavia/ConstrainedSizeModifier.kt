/*
 * Measures one child under min/max size bounds given in Dp, and reports intrinsic sizes that match
 * those bounds. resolveTargetConstraints turns the four Dp values into pixel Constraints, where
 * Unspecified means 0 for a minimum and Infinity for a maximum. measure then does one of two
 * things. It intersects those bounds with the incoming constraints, or, when enforceIncoming is
 * false, lets each specified bound replace the incoming one side by side. The child is placed at
 * the origin and the layout takes the child's size. The intrinsic overrides ignore incoming
 * constraints and clamp the child's answer to the resolved bounds.
 */
package io.obdavia

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.IntrinsicMeasurable
import androidx.compose.ui.layout.IntrinsicMeasureScope
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.node.LayoutModifierNode
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.constrain
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth

internal class ConstrainedSizeModifier(
    var minWidth: Dp,
    var minHeight: Dp,
    var maxWidth: Dp,
    var maxHeight: Dp,
    var enforceIncoming: Boolean,
) : Modifier.Node(), LayoutModifierNode {
    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints,
    ): MeasureResult {
        val targetConstraints = resolveTargetConstraints()
        val wrappedConstraints =
            if (enforceIncoming) {
                // Incoming constraints win here, because every target bound is clamped into the
                // incoming range: with incoming width 0..100 and a target minimum of 150 px, both
                // the minimum and the maximum become 100.
                constraints.constrain(targetConstraints)
            } else {
                // Each specified bound replaces the incoming one, while an unspecified bound keeps
                // the incoming value, bent so that min never exceeds max: with incoming minWidth
                // 200 and maxWidth resolving to 120 px, the minimum becomes min(200, 120) = 120.
                val resolvedMinWidth =
                    if (minWidth != Dp.Unspecified) {
                        targetConstraints.minWidth
                    } else {
                        minOf(constraints.minWidth, targetConstraints.maxWidth)
                    }
                val resolvedMaxWidth =
                    if (maxWidth != Dp.Unspecified) {
                        targetConstraints.maxWidth
                    } else {
                        maxOf(constraints.maxWidth, targetConstraints.minWidth)
                    }
                val resolvedMinHeight =
                    if (minHeight != Dp.Unspecified) {
                        targetConstraints.minHeight
                    } else {
                        minOf(constraints.minHeight, targetConstraints.maxHeight)
                    }
                val resolvedMaxHeight =
                    if (maxHeight != Dp.Unspecified) {
                        targetConstraints.maxHeight
                    } else {
                        maxOf(constraints.maxHeight, targetConstraints.minHeight)
                    }
                Constraints(
                    minWidth = resolvedMinWidth,
                    maxWidth = resolvedMaxWidth,
                    minHeight = resolvedMinHeight,
                    maxHeight = resolvedMaxHeight,
                )
            }
        // When enforceIncoming is false, the size reported to layout can fall outside the incoming
        // constraints.
        val placeable = measurable.measure(wrappedConstraints)
        return layout(placeable.width, placeable.height) {
            placeable.place(0, 0)
        }
    }

    /**
     * Maximums are rounded to pixels and floored at 0, and minimums are rounded, capped at their
     * maximum and floored at 0: minWidth 50 dp and maxWidth 40 dp at density 2 give max 80 and min
     * 80.
     */
    fun Density.resolveTargetConstraints(): Constraints {
        val maxWidth =
            if (maxWidth != Dp.Unspecified) {
                maxWidth.roundToPx().coerceAtLeast(0)
            } else {
                Constraints.Infinity
            }
        val maxHeight =
            if (maxHeight != Dp.Unspecified) {
                maxHeight.roundToPx().coerceAtLeast(0)
            } else {
                Constraints.Infinity
            }
        val minWidth =
            if (minWidth != Dp.Unspecified) {
                minWidth.roundToPx().coerceAtMost(maxWidth).coerceAtLeast(0)
            } else {
                0
            }.let { if (it == Constraints.Infinity) 0 else it }
        val minHeight =
            if (minHeight != Dp.Unspecified) {
                minHeight.roundToPx().coerceAtMost(maxHeight).coerceAtLeast(0)
            } else {
                0
            }.let { if (it == Constraints.Infinity) 0 else it }
        return Constraints(minWidth, maxWidth, minHeight, maxHeight)
    }

    override fun IntrinsicMeasureScope.minIntrinsicWidth(
        measurable: IntrinsicMeasurable,
        height: Int,
    ): Int {
        val wrappedConstraints = resolveTargetConstraints()
        // A width fixed by equal bounds is returned as is; otherwise the child's value is clamped,
        // so a child reporting 300 under a 200 px maximum gives 200.
        return if (wrappedConstraints.hasFixedWidth) {
            wrappedConstraints.maxWidth
        } else {
            wrappedConstraints.constrainWidth(measurable.minIntrinsicWidth(height))
        }
    }

    override fun IntrinsicMeasureScope.minIntrinsicHeight(
        measurable: IntrinsicMeasurable,
        width: Int,
    ): Int {
        val wrappedConstraints = resolveTargetConstraints()
        return if (wrappedConstraints.hasFixedHeight) {
            wrappedConstraints.maxHeight
        } else {
            wrappedConstraints.constrainHeight(measurable.minIntrinsicHeight(width))
        }
    }

    override fun IntrinsicMeasureScope.maxIntrinsicWidth(
        measurable: IntrinsicMeasurable,
        height: Int,
    ): Int {
        val wrappedConstraints = resolveTargetConstraints()
        return if (wrappedConstraints.hasFixedWidth) {
            wrappedConstraints.maxWidth
        } else {
            wrappedConstraints.constrainWidth(measurable.maxIntrinsicWidth(height))
        }
    }

    override fun IntrinsicMeasureScope.maxIntrinsicHeight(
        measurable: IntrinsicMeasurable,
        width: Int,
    ): Int {
        val wrappedConstraints = resolveTargetConstraints()
        return if (wrappedConstraints.hasFixedHeight) {
            wrappedConstraints.maxHeight
        } else {
            wrappedConstraints.constrainHeight(measurable.maxIntrinsicHeight(width))
        }
    }
}
