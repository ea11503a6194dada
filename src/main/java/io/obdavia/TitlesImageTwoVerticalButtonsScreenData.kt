package io.obdavia

import androidx.annotation.DrawableRes
import androidx.compose.ui.unit.Dp

/**
 * A screen of a title, an optional subtitle, a picture of a fixed size with its description (for
 * screen readers) and a text under it, and two stacked buttons: the left one above the
 * highlighted right one.
 */
data class TitlesImageTwoVerticalButtonsScreenData(
    val title: TextResource,
    val subtitle: TextValue? = null,
    @DrawableRes val imageRes: Int,
    val imageDescription: TextValue,
    val imageWidth: Dp,
    val imageHeight: Dp,
    val description: TextValue,
    val buttonLeft: ButtonState,
    val onLeftClick: () -> Unit,
    val buttonRight: ButtonState,
    val onRightClick: () -> Unit,
) : ScreenData
