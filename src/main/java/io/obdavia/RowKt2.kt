package io.obdavia

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.layout.MeasurePolicy

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

val defaultRowMeasurePolicy: MeasurePolicy = RowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically)

// Packs the given axis bounds into constraints; the prioritizing variant is used when requested.
fun measureAxisSize(isPrioritizing: Boolean, mainAxisMin: Int, crossAxisMin: Int, mainAxisMax: Int, crossAxisMax: Int): Long {
    // The main-axis bounds come before the cross-axis bounds in both constructors.
    return if (!isPrioritizing) ConstraintsFactory.create(mainAxisMin, mainAxisMax, crossAxisMin, crossAxisMax) else Constraints.fitPrioritizing(mainAxisMin, mainAxisMax, crossAxisMin, crossAxisMax)
}

// Reuses the shared policy for the default arrangement and alignment.
@Composable
fun rowMeasurePolicy(horizontalArrangement: Arrangement.Horizontal, verticalAlignment: Alignment.Vertical): MeasurePolicy {
    // The default pair returns the shared instance with no remember slot; other pairs are
    // remembered, keyed on both arguments, and rebuilt only when either changes.
    return if (horizontalArrangement == Arrangement.Start && verticalAlignment == Alignment.CenterVertically) {
        defaultRowMeasurePolicy
    } else {
        remember(horizontalArrangement, verticalAlignment) {
            RowMeasurePolicy(
                horizontalArrangement,
                verticalAlignment
            )
        }
    }
}
