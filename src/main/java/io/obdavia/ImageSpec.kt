package io.obdavia

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color

/**
 * An illustration on a coloured plate, with its content description, a caption and a quote shown
 * below it.
 */
data class ImageSpec(
    @DrawableRes val image: Int,
    @StringRes val imageDescription: Int,
    val plateBackgroundColor: Color,
    val caption: TextResource,
    val quote: TextResource,
)
