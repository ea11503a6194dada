/*
 * Divider thickness and color, both taken from outline defaults; color resolves in composition.
 */
package io.obdavia

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object DividerStyle {
    val Thickness = OutlineDefaults.borderWidth

    val color: Color
        @Composable
        get() = OutlineDefaults.color.toColor()
}
