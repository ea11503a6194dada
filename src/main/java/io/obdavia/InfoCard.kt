package io.obdavia

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * A card with an icon (its drawable, size, description and tint), rounded by cornerRadius, a
 * title and a text, and what a tap on it does (null: not clickable).
 */
data class InfoCard(
    @DrawableRes val icon: Int,
    val iconSize: Dp,
    @StringRes val iconDescription: Int,
    val iconTint: Color,
    val cornerRadius: Dp,
    val title: TextResource,
    val text: TextResource,
    val onClick: (() -> Unit)?,
)
