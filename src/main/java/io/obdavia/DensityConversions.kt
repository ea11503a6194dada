/*
 * Extension helpers on a Compose Density that convert Dp sizes and sp text units to integer pixels
 * and back, with unspecified inputs giving zero.
 */
package io.obdavia

import androidx.compose.runtime.Stable
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.TextUnit

/**
 * Rounds both dimensions of [dpSize] to pixels. An unspecified [dpSize] gives [IntSize.Zero].
 */
@Stable
fun Density.dpSizeRoundToIntSize(dpSize: DpSize): IntSize =
    if (dpSize != DpSize.Unspecified)
        IntSize(dpSize.width.roundToPx(), dpSize.height.roundToPx())
    else
        IntSize.Zero

internal fun Density.spToIntPx(sp: TextUnit): Int =
    if (sp.isUnspecified) {
        0
    } else {
        // toInt truncates, so 10.7 px becomes 10 here, while spRoundToPx would round it to 11.
        sp.toPx().toInt()
    }

internal fun Density.spRoundToPx(sp: TextUnit): Int =
    if (sp.isUnspecified) {
        0
    } else {
        sp.roundToPx()
    }

@Stable fun Density.intPxToSp(px: Int): TextUnit = px.toSp()
