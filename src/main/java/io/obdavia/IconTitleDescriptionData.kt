/*
 * Describes an icon shown with a title and description text: icon size defaults to 40dp, the gap
 * to the text to 16dp, and the tint is optional.
 */
package io.obdavia

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class IconTitleDescriptionData(
    @DrawableRes val icon: Int,
    val iconSize: Dp = 40.dp,
    @StringRes val iconContentDescription: Int,
    val iconTint: Color? = null,
    val iconToTextSpace: Dp = 16.dp,
    val title: TextResource,
    val description: TextResource
)
