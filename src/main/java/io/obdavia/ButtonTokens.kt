/*
 * Fixed design tokens for a button: a 40 dp height, fully rounded corners, 18 dp icon padding, and
 * color and typography keys that are resolved elsewhere.
 */
package io.obdavia

import androidx.compose.ui.unit.dp

internal object ButtonTokens {
    val buttonHeight = 40.0.dp
    val buttonShape = CornerShape.CornerFull
    val onSurfaceColor = ColorKey.OnSurface

    val primaryColor = ColorKey.Primary
    val containerColor = ColorKey.Primary
    val contentColor = ColorKey.Primary
    val labelTextStyle = TypographyKey.LabelLarge
    val disabledContainerColor = ColorKey.Primary
    /**
     * Among the state tokens, only disabled content maps to OnSurface. Every other color key here
     * except onSurfaceColor is Primary.
     */
    val disabledContentColor = ColorKey.OnSurface
    val disabledIconColor = ColorKey.Primary
    val disabledLabelColor = ColorKey.Primary
    val iconTint = ColorKey.Primary
    val iconPadding = 18.0.dp
    val trailingIconColor = ColorKey.Primary
}
