/*
 * Wraps one color in a SolidColor brush to build a BorderStroke of the given width.
 */
package io.obdavia

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.Dp

public fun createBorderStroke(width: Dp, color: Color): BorderStroke {
    return BorderStroke(width, SolidColor(color))
}
