/*
 * Ripple theme whose color and alpha come from the library defaults computed for black content in
 * a light theme.
 */
package io.obdavia

import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material.ripple.RippleTheme
import androidx.compose.ui.graphics.Color

import androidx.compose.runtime.Composable

internal object DebugRippleTheme : RippleTheme {
   @Composable
   override fun defaultColor(): Color = RippleTheme.defaultRippleColor(Color.Black, true)

   @Composable
   override fun rippleAlpha(): RippleAlpha = RippleTheme.defaultRippleAlpha(Color.Black, true)
}
