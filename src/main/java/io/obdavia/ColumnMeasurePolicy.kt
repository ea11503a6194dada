/*
 * Supplies measure policies for column layouts. The top/start pair reuses one shared instance, and
 * any other pair is remembered, keyed on arrangement and alignment. packedConstraints builds
 * constraints with the axes swapped, so the cross axis becomes width and the main axis becomes
 * height.
 */
package io.obdavia

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.layout.MeasurePolicy

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

val DefaultMeasurePolicy: MeasurePolicy = ColumnMeasurePolicyImpl(Arrangement.Top, Alignment.Start)

@Composable
fun columnMeasurePolicy(
    verticalArrangement: Arrangement.Vertical,
    horizontalAlignment: Alignment.Horizontal,
): MeasurePolicy = if (verticalArrangement == Arrangement.Top && horizontalAlignment == Alignment.Start) {
    DefaultMeasurePolicy
} else {
    remember(verticalArrangement, horizontalAlignment) {
        ColumnMeasurePolicyImpl(
            verticalArrangement,
            horizontalAlignment,
        )
    }
}

fun packedConstraints(
    isPrioritizing: Boolean,
    mainAxisMin: Int,
    crossAxisMin: Int,
    mainAxisMax: Int,
    crossAxisMax: Int,
): Constraints {
    if (!isPrioritizing) {
        return createConstraints(crossAxisMin, crossAxisMax, mainAxisMin, mainAxisMax)
    } else {
        // Prioritizing mode uses fitPrioritizing instead of plain construction, with arguments in
        // the same cross-then-main order as the other branch.
        return Constraints.fitPrioritizing(crossAxisMin, crossAxisMax, mainAxisMin, mainAxisMax)
    }
}
