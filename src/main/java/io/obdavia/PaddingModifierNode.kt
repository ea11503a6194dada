/*
 * Lays out a single child inset by padding. It converts the four paddings to pixels for the
 * current layout direction and measures the child in constraints shrunk by the total insets. It
 * then sizes itself to the child plus insets, clamped to the incoming constraints, and places the
 * child at the left and top insets. paddingValues is a var, so the node can be updated in place.
 */
package io.obdavia

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.node.LayoutModifierNode

internal class PaddingModifierNode(
    var paddingValues: PaddingValues
) : Modifier.Node(), LayoutModifierNode {

    override fun LayoutScope.measure(
        measurable: Measurable,
        constraints: Constraints,
    ): MeasureResult {
        if (paddingValues.calculateLeftPadding(layoutDirection) < 0.dp ||
            paddingValues.calculateTopPadding() < 0.dp ||
            paddingValues.calculateRightPadding(layoutDirection) < 0.dp ||
            paddingValues.calculateBottomPadding() < 0.dp
        ) {
            throw IllegalArgumentException("Padding must be non-negative")
        }

        val horizontal = paddingValues.calculateLeftPadding(layoutDirection).roundToPx() +
            paddingValues.calculateRightPadding(layoutDirection).roundToPx()
        val vertical = paddingValues.calculateTopPadding().roundToPx() +
            paddingValues.calculateBottomPadding().roundToPx()

        // Example: 8dp on each side at density 2 gives horizontal 32 px, so a max width of 300
        // becomes 268 for the child.
        val placeable = measurable.measure(constraints.offset(-horizontal, -vertical))

        val width = constraints.constrainWidth(placeable.width + horizontal)
        val height = constraints.constrainHeight(placeable.height + vertical)

        return layout(width, height) {
            placeable.place(
                paddingValues.calculateLeftPadding(layoutDirection).roundToPx(),
                paddingValues.calculateTopPadding().roundToPx()
            )
        }
    }
}
