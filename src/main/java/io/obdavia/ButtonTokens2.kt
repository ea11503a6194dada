/*
 * Groups the button's design constants: color keys, disabled opacities, elevations, icon size,
 * label typography, shape and minimum height. Several colors are defined by aliasing earlier
 * tokens instead of naming a ColorKey directly.
 */
package io.obdavia

import androidx.compose.ui.unit.dp

object ButtonTokens2 {
    val activeColor     = ColorKey.Primary
    val primaryColor    = ColorKey.Primary
    val secondaryColor  = ColorKey.Secondary

    /**
     * Each color in this chain resolves to ColorKey.Primary through activeColor, so changing
     * activeColor moves all six of them.
     */
    val activeContentColor  = activeColor
    val containerColor      = ColorKey.SurfaceContainerLow
    val contentColor        = ColorKey.OnSurface
    val iconColor           = activeContentColor
    val selectedIconColor   = iconColor
    val checkedContentColor = selectedIconColor
    val checkedIconColor    = checkedContentColor
    val selectedContentColor = checkedIconColor

    val containerElevation  = SpacingTokens.instance.hairline
    val disabledContainerOpacity = 0.12f

    /**
     * Disabled content and icons reuse ColorKey.OnSurface, and only the 0.38 opacities set them
     * apart from enabled content.
     */
    val disabledContentColor = contentColor
    val disabledContentOpacity = 0.38f
    val disabledIconColor      = disabledContentColor
    val disabledIconOpacity    = 0.38f
    val dragElevation = SpacingTokens.instance.hairline
    val elevation = SpacingTokens.instance.none

    val pressedElevation = SpacingTokens.instance.hairline
    val focusElevation   = SpacingTokens.instance.small

    val iconSize = 18.dp
    val labelTypography = TypographyKey.LabelLarge

    val containerShape  = CornerShape.CornerFull
    val minHeight = 40.dp


}
