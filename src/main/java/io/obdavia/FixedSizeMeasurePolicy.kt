/*
 * Sizes a layout to its fixed incoming constraints and never measures or places any child.
 */
package io.obdavia

import androidx.compose.ui.layout.Measurable

import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult

internal object FixedSizeMeasurePolicy : MeasurePolicy {
    override fun LayoutScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // A dimension without a fixed size collapses to 0; for example, a width fixed at 100 with
        // a height of 0..200 gives 100x0.
        val width = if (constraints.hasFixedWidth) constraints.minWidth else 0
        val height = if (constraints.hasFixedHeight) constraints.minHeight else 0
        return layoutWithoutRulers(width, height) {}
    }
}
