package io.obdavia

import androidx.annotation.DrawableRes
import androidx.compose.ui.unit.Dp

/**
 * An image on an instruction screen: the drawable, what it shows (for accessibility), an optional
 * title and subtitle below it, and its size, given in dp or as fractions of the available space
 * and side padding.
 */
data class ImageComponent(
    @DrawableRes val imageRes: Int,
    val contentDescription: TextValue? = null,
    val subtitle: TextValue? = null,
    val title: TextValue? = null,
    val width: Dp = Dp.Unspecified,
    val height: Dp = Dp.Unspecified,
    val widthRatio: Float? = null,
    val heightRatio: Float? = null,
    val paddingStart: Float = 0f,
    val paddingEnd: Float = 0f,
) : FlowComponent()
