package io.obdavia

import androidx.compose.ui.graphics.Color

/** Tints for values that flag a battery state: critical in the error colour, charging in the primary colour. */
object ColorPalette {
    val criticalColor: Color = ErrorColor
    val chargingColor: Color = ProgressColor
}
